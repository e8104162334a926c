/*
 * Adds light code-editing help to an EditText. When one character is typed, '{' gets a closing '}'
 * with the caret between them. A newline copies the current line's indentation, adds two more
 * spaces after '{', and moves a following '}' onto its own line at the old indentation.
 * addInputFormat attaches it.
 */
package com.learn.modpejs.data;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class InputFormat implements TextWatcher {
	private EditText edittext;

	InputFormat(EditText edittext) {
		this.edittext = edittext;
	}

	//添加输入格式
	public static void addInputFormat(EditText edittext) {
		TextWatcher tw = new InputFormat(edittext);
		edittext.addTextChangedListener(tw);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	
	//文本改变时
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// True only for one character typed over nothing; deletions, replacements and
		// multi-character pastes are ignored.
		if (count == 1 && before < count) {
			char ch = s.charAt(start);
			if (start == 0) {
				if (ch == '{') {
					// Typing '{' as the first character closes it right after, keeping what
					// followed, as elsewhere.
					edittext.getText().insert(1, "}");
					// Caret goes between the two braces.
					edittext.setSelection(1);
				}
			} else {
				char ch1 = s.charAt(start - 1);
				if (ch == '\n') {
					String str;
					// The newline sits at start, so this measures the line that the newline ends.
					int space = getSpaceLength(start);
					if (ch1 == '{') {
						// Example: after "  if (x) {" followed by '}', space becomes 4 and str
						// becomes a newline plus 2 spaces, giving "{", a new line of 4 spaces with
						// the caret, then "  }".
						space += 2;
						str = "";
						// charAt fails when the newline is the last character; the catch leaves
						// str empty.
						try {
							if (s.charAt(start + 1) == '}') {
								str = getSpace(space - 2);
								str = new StringBuffer().append("\n")
										.append(str).toString();
							}
						} catch (IndexOutOfBoundsException e) {
						}
					} else
						str = "";
					String space_str = getSpace(space);
					edittext.getText().insert(start + 1,
							new StringBuffer().append(space_str).append(str)
									.toString());
					// Caret lands after the new indentation, before any '}' moved down.
					edittext.setSelection(start + 1 + space_str.length());
				} else if (ch == '{') {
					edittext.getText().insert(start + 1, "}");
					edittext.setSelection(start + 1);
				}
			}
		}
	}

	/**
	 * Returns length spaces; zero or negative gives an empty string.
	 */
	private String getSpace(int length) {
		String str = "";
		while (length > 0) {
			str = new StringBuffer().append(str).append(" ").toString();
			length--;
		}
		return str;
	}

	//获取空格长度
	private int getSpaceLength(int position) {
		// Splits on each '\n' or '\r' separately, and each counts as one separator below, so
		// offsets match the text.
		String[] lines = edittext.getText().toString().split("[\\\n\\\r]");
		int c = 0;
		for (String line : lines) {
			// c is the offset just past this line's separator; the first line whose c reaches
			// position is the one containing it.
			c += line.length() + 1;
			if (c < position) {
				continue;
			} else {
				int space = 0;
				for (int i = 0; i < line.length(); i++) {
					char ch = line.charAt(i);
					if (ch == ' ') {
						space++;
					} else if (ch == '\t') {
						// A tab counts as two spaces, the same step as one indent level after '{'.
						space += 2;
					} else {
						break;
					}
				}
				return space;
			}
		}
		// Reached when no line reaches position, giving no indentation.
		return 0;
	}

}
