/*
 * Reads XML data for the editor with a pull parser. getFunction reads a function catalog from the
 * file path saved under "path" in the "run" preferences, or from the asset editor/void.xml when
 * that path is empty. It returns one map per Function element, holding its name, extends and
 * describe attributes, its main text, and two parallel lists of argument names and argument
 * descriptions. getClasses returns the name attribute of each class element in the asset
 * editor/class.xml, in document order.
 */
package com.learn.modpejs;

import android.content.Context;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class XML
{	public static final List<Map<String,Object>> 
		getFunction(Context ctx)
		throws Exception
	{	List<Map<String,Object>> li=new ArrayList<Map<String,Object>>();
		XmlPullParser par=XmlPullParserFactory.newInstance().newPullParser();
		String n=ctx.getSharedPreferences("run",Context.MODE_PRIVATE).getString("path","");
		InputStream in=n.equals("") ?ctx.getAssets().open("editor/void.xml"):new FileInputStream(n);
		par.setInput(in,"UTF-8");
		int i=par.getEventType();
		// p, arg and de hold the Function being built; each Function start tag replaces them, so
		// no two maps share the same lists.
		Map<String,Object> p=new HashMap<String,Object>();
		List<String> arg=new ArrayList<String>();
		List<String> de=new ArrayList<String>();
		while (i!=XmlPullParser.END_DOCUMENT)
		{	String nam=par.getName();
			switch (i)
			{	case XmlPullParser.START_TAG:
				{	if (nam.equals("Function"))
					{	p=new HashMap<String,Object>();
						arg=new ArrayList<String>();
						de=new ArrayList<String>();
						// getAttributeValue gives null for an absent attribute, so a map can hold
						// null for name, extends or describe.
						p.put("name",par.getAttributeValue("","name"));
						p.put("extends",par.getAttributeValue("","extends"));
						p.put("describe",par.getAttributeValue("","describe"));
					}
					else
						if (nam.equals("arguments"))
					{	arg.add(par.getAttributeValue("","name"));
						// nextText reads the element's text and leaves the parser on its end tag.
						// Names and descriptions are added in pairs, so the nth name always goes
						// with the nth description.
						de.add(par.nextText());
					}
					else
					{	if (nam.equals("main"))
							p.put("main",par.nextText());}
					break;
				}
				case XmlPullParser.END_TAG:
				{	if (nam.equals("Function"))
					{	p.put("arguments",arg);
						p.put("arguments_describe",de);
						// The map is added only at the Function end tag, after both argument lists
						// are attached.
						li.add(p);
					}
					break;
				}
			}
			i=par.next();
		}
		in.close();
		return li;
	}
	public static final List<String>
		getClasses(Context ctx)
		throws Exception
	{	List<String> result=new ArrayList<String>();
		XmlPullParser pul=XmlPullParserFactory.newInstance().newPullParser();
		InputStream in=ctx.getAssets().open("editor/class.xml");
		pul.setInput(in,"UTF-8");
		int eve=pul.getEventType();
		while (eve!=XmlPullParser.END_DOCUMENT)
		{	String nam=pul.getName();
			switch (eve)
			{	case XmlPullParser.START_TAG:
				{	if (nam.equals("class"))
					{	String n=pul.getAttributeValue("","name");
						result.add(n);
					}
					break;
				}
			}
			eve=pul.next();
		}
		in.close();
		return result;
	}
}
