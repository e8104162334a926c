/*
 * Builds fragments of script text that create and configure Android widgets, with start and end
 * wrapping everything in a Runnable run on the UI thread. start opens a try and the run function
 * that only end closes, so the two must surround the generated code as a pair. Any error inside is
 * printed rather than thrown. The init constants are constructor expressions ending in a
 * semicolon, meant to follow an assignment.
 */
package com.gui;

public final class UiString
{
	public static final String start="var ctx=com.mojang.minecraftpe.MainActivity.currentMainActivity.get();\n"+
							  "ctx.runOnUiThread(new java.lang.Runnable({run:function(){try{\n";
	public static final String end="\n}catch(e){print(e)}}}));";
	public static final class init
	{
		public static final String LinearLayout="new android.widget.LinearLayout(ctx);";
		public static final String ScrollView="new android.widget.ScrollView(ctx);";
		public static final String TextView="new android.widget.TextView(ctx);";
		public static final String Button="new android.widget.Button(ctx);";
		public static final String EditText="new android.widget.EditText(ctx);";
		public static final String View="new android.view.View(ctx);";
		//$=params $w=width $h=height
		public static StringBuffer LinearLayout_Params(String $,int $w,int $h)
		{
			// For example ("p",-2,-1) yields var p=new
			// android.widget.LinearLayout.LayoutParams(-2,-1);
			return new StringBuffer("var ").append($).append("=new android.widget.LinearLayout.LayoutParams(").append($w).append(",").append($h).append(");");
		}
		//$=params $w=width $h=height
		public static StringBuffer FrameLayout_Params(String $,int $w,int $h)
		{
			return new StringBuffer("var ").append($).append("=new android.widget.FrameLayout.LayoutParams(").append($w).append(",").append($h).append(");");
		}
	}
	public static final class setting
	{
		//$=view $t=text
		public static final StringBuffer  text(String $,String $t)
		{
			// Backslashes are escaped first, so the backslashes added for newlines and quotes are
			// not doubled; a"b becomes a\"b inside the quotes.
			return new StringBuffer($).append(".setText(\"").append($t.replace("\\", "\\\\").replace("\n", "\\n").replace("\"", "\\\"")).append("\");");
		}
		//$=view $t=hint
		public static final StringBuffer  hint(String $,String $t)
		{
			return new StringBuffer($).append(".setHint(\"").append($t.replace("\\", "\\\\").replace("\n", "\\n").replace("\"", "\\\"")).append("\");");
		}
		//$=view $t=textsize
		public static final StringBuffer  textsize(String $,int $t)
		{
			return new StringBuffer($).append(".setTextSize(").append($t).append(");");
		}
		//$=view $t=padding
		public static final StringBuffer  padding(String $,int $t)
		{
			return padding($,$t,$t,$t,$t);
		}
		//$=view $1=top $2=bottom $3=left $4=right
		public static final StringBuffer  padding(String $,int $1,int $2,int $3,int $4)
		{
			// Reorders the top, bottom, left, right arguments to setPadding's left, top, right,
			// bottom; padding(v,1,2,3,4) gives v.setPadding(3,1,4,2);
			return new StringBuffer($).append(".setPadding(").append($3).append(",").append($1).append(",").append($4).append(",").append($2).append(");");
		}
		//$=view $g=gravity
		public static final StringBuffer  gravity(String $,int $g)
		{
			return new StringBuffer($).append(".setGravity(").append($g).append(");");
		}
		//$=view $o=orientation
		public static final StringBuffer  orientation(String $,int $o)
		{
			return new StringBuffer($).append(".setOrientation(").append($o).append(");");
		}
		//$=view $p=params
		public static final StringBuffer  params(String $,String $p)
		{
			return new StringBuffer($).append(".setLayoutParams(").append($p).append(");");
		}
		//$=view $v=value
		public static final StringBuffer onClick(String $,String $v)
		{
			// $v is inserted as raw script with no escaping, on its own lines inside the handler
			// function.
			return new StringBuffer($).append(".setOnClickListener(new android.view.View.OnClickListener({onClick:function(){\n").append($v).append("\n}}));");
		}
	}
	public static final class group
	{
		public static final StringBuffer addView(String $,String $a,StringBuffer $v)
		{
			// Copies $v into a new buffer before appending, so the caller's buffer is left
			// unchanged and the returned one must be used.
			$v = new StringBuffer($v).append("\n").append($).append(".addView(").append($a).append(");");
			return $v;
		}
	}
	public static final class params
	{
		public static final StringBuffer margin(String $,int $m)
		{
			return margin($,$m,$m,$m,$m);
		}
		//$=params $1=top $2=bottom $3=left $4=right
		public static final StringBuffer margin(String $,int $1,int $2,int $3,int $4)
		{
			// Same argument order as padding: margin(p,1,2,3,4) gives p.setMargins(3,1,4,2);
			return new StringBuffer($).append(".setMargins(").append($3).append(",").append($1).append(",").append($4).append(",").append($2).append(");");
		}
	}
}
