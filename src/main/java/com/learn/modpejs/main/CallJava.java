/*
 * Builds human-readable Chinese reports on a class through reflection: its kind, superclass chain,
 * interfaces and member classes, then its constructors, fields and methods. Each report method
 * walks the relevant reflected array and appends one block per member to a StringBuffer. Access
 * levels and type names go through shared mappings. Method reports recurse up the superclass chain
 * by wrapping each parent in a new instance, so one call on a class also lists the declared
 * methods of every ancestor.
 */
package com.learn.modpejs.main;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class CallJava
{	
	private final Class cls;
	
	public CallJava(Class cls)
	{
		this.cls = cls;
	}
	
	/**
	 * Class.forName loads and initializes the named class, so its static initializers run before
	 * any report; an unknown name raises ClassNotFoundException to the caller.
	 */
	public static CallJava forName(String name) throws ClassNotFoundException
	{
		return new CallJava(Class.forName(name));
	}
	
	public String getClassInfo()
	{
		StringBuffer sb = new StringBuffer("类型：");
		int modi = cls.getModifiers();
		// The interface test comes first because interfaces also carry the abstract modifier, so
		// the abstract check alone would mislabel them.
		sb.append(Modifier.isInterface(modi) ? "接口" : Modifier.isAbstract(modi) ? "抽象类" : "类");
		if(!Modifier.isInterface(modi))
		{
			sb.append("\n继承关系：").append(cls.getName());
			Class superClass = cls;
			// Walks up until getSuperclass returns null past java.lang.Object; e.g. a direct
			// subclass of Object prints "pkg.A〈 \njava.lang.Object".
			while((superClass = superClass.getSuperclass()) != null)
				sb.append("〈 \n").append(superClass.getName());
		}
		sb.append("\n实现接口：");
		
		Class inters[] = cls.getInterfaces();
		if(inters.length == 0)
			sb.append("无");
		else
		{
			for(int i = 0;i < inters.length;i++)
			{
				Class cl = inters[i];
				sb.append("\n").append(cl.getName());
			}
		}

		// getClasses returns public member classes, including inherited public ones, each followed
		// by a newline.
		Class[] inClass = cls.getClasses();
		sb.append("\n内部类：\n");
		if(inClass.length == 0)
			sb.append("无");
		else
		{
			for(int i = 0;i < inClass.length;i++)
				sb.append(inClass[i].getName()).append("\n");
		}
		return sb.toString();
	}
	
	public String getConstructorsInfo()
	{
		// Declared constructors include non-public ones; an interface has none, which gives the
		// 无构造函数 result.
		Constructor[] constructors = cls.getDeclaredConstructors();
		if(constructors.length == 0)
			return "无构造函数";
		else
		{
			// stringbuffer有同步锁，速度比线程不安全的stringbuider慢
			StringBuffer sb = new StringBuffer("构造函数："); 
			for(int i = 0;i < constructors.length;i++)
			{
				Constructor source = constructors[i];
				sb.append("\n\n★").append(source.getName()).append("\n访问权限：");
				int modi = source.getModifiers();
				// Maps the modifiers to one label; a member with no access flag at all is
				// package-private and reaches the final branch.
				if(Modifier.isPublic(modi))
					sb.append("公共");
				else if(Modifier.isProtected(modi))
					sb.append("继承、包内");
				else if(Modifier.isPrivate(modi))
					sb.append("私有");
				else
					sb.append("包内");
				
				sb.append("\n参数：");
				// 获得构造方法参数的类型
				Class[] parameterTypes = source.getParameterTypes();
				if(parameterTypes.length == 0)
					sb.append("无");
				else
				{
					for(int j = 0;j < parameterTypes.length;j++)
					{
						sb.append(typeName(parameterTypes[j])).append(" ");
					}
				}
				
				sb.append("\n可能发生的错误：");
				// 获得构造方法中异常的类型
				Class[] exceptionTypes = source.getExceptionTypes();
				if(exceptionTypes.length == 0)
					sb.append("无");
				else
				{
					for(int j = 0;j < exceptionTypes.length;j++)
					{
						sb.append(exceptionTypes[j].getName()).append("\n");
					}
				}
			}
			return sb.toString();
		}
	}
	
	public String getFieldsInfo()
	{
		Field[] fields = cls.getDeclaredFields();
		
		if(fields.length == 0)
			return "无属性";
		else
		{
			final StringBuffer sb = new StringBuffer("属性："); 
			for(int i = 0;i < fields.length;i++)
			{
				Field source = fields[i];
				sb.append("\n\n★").append(source.getName()).append("\n访问权限：");
				int modi = source.getModifiers();
				if(Modifier.isPublic(modi))
					sb.append("公共");
				else if(Modifier.isProtected(modi))
					sb.append("继承、包内");
				else if(Modifier.isPrivate(modi))
					sb.append("私有");
				else
					sb.append("包内");

				Class type = source.getType();
				sb.append("\n类型：").append(typeName(type));
				sb.append("\n特点：");
				// Static and final together are checked first so that a constant is not labelled
				// merely static.
				if(Modifier.isStatic(modi) && Modifier.isFinal(modi))
					sb.append("常量属性");
				else if(Modifier.isStatic(modi))
					sb.append("静态属性");
				else if(Modifier.isFinal(modi))
					sb.append("不可修改");
				else
					sb.append("普通属性");
				
				// Only static final primitives and Strings print a value; get(null) works because
				// a static field needs no instance. Any caught exception is printed and the entry
				// simply ends without a 值 line.
				if(Modifier.isStatic(modi) && Modifier.isFinal(modi) && isShowable(source.getType()))
				{
					source.setAccessible(true); // 支持私有属性
					try
					{
						sb.append("\n值：").append(source.get(null));
					}
					catch(IllegalArgumentException e)
					{
						e.printStackTrace();
					}
					catch(IllegalAccessException e)
					{
						e.printStackTrace();
					}
					catch(NullPointerException e)
					{
						e.printStackTrace();
					}
				}
			}
			return sb.toString();
		}
	}

	public String getMethodsInfo()
	{
		// Only this class's own methods; inherited ones come from the recursion at the end, or
		// follow "无方法" when the class declares none.
		Method[] methods = cls.getDeclaredMethods();
		if(methods.length == 0)
			return cls.getSuperclass() != null ? "无方法" + getParentsMethodInfo(cls.getSuperclass()) : "无方法";
		else
		{
			final StringBuffer sb = new StringBuffer("方法："); 
			for(int i = 0;i < methods.length;i++)
			{
				Method source = methods[i];
				sb.append("\n\n★").append(source.getName()).append("\n访问权限：");
				
				int modi = source.getModifiers();
				if(Modifier.isPublic(modi))
					sb.append("公共");
				else if(Modifier.isProtected(modi))
					sb.append("继承、包内");
				else if(Modifier.isPrivate(modi))
					sb.append("私有");
				else
					sb.append("包内");
					
				sb.append("\n特点：");
				if(Modifier.isStatic(modi))
					sb.append("静态方法");
				else if(Modifier.isAbstract(modi))
					sb.append("抽象方法");
				else
					sb.append("实例方法");
					
				sb.append("\n参数：");
				Class[] paramTypes = source.getParameterTypes();
				if(paramTypes.length == 0)
					sb.append("无");
				else
				{
					for(int j = 0;j < paramTypes.length;j++)
					{
						sb.append(typeName(paramTypes[j])).append("，");
					}
				}
				
				sb.append("\n可能发生的错误：");
				Class[] exceptionTypes = source.getExceptionTypes();
				if(exceptionTypes.length == 0)
					sb.append("无");
				else
				{
					for(int j = 0;j < exceptionTypes.length;j++)
					{
						sb.append(exceptionTypes[j].getName()).append("\n");
					}
				}
					
				Class returnType = source.getReturnType();
				sb.append("\n返回：").append(typeName(returnType));
			}
			// Appends the parent's full report after this class's own methods; the recursion stops
			// at a class whose getSuperclass is null, such as java.lang.Object.
			if(cls.getSuperclass() != null)
				sb.append(getParentsMethodInfo(cls.getSuperclass()));
			return sb.toString();
		}
	}
	
	private static StringBuffer getParentsMethodInfo(Class parentClass)
	{
		// A fresh instance for the parent lets getMethodsInfo be reused unchanged, with a header
		// naming the parent placed before its block.
		return new StringBuffer("\n\n\n♞从父类（").append(parentClass.getName()).append("）继承的方法：\n")
			.append(new CallJava(parentClass).getMethodsInfo());
	}
	
	private static String typeName(Class clz)
	{
		// Class.toString gives the bare name for primitives and "class " plus the name for
		// classes, so only String matches that literal; e.g. long gives 整数, double gives 小数, and
		// any other type, arrays included, falls through to getName.
		String className = clz.toString();
		return className.equals("void") ? "无": 
		(className.equals("long") || className.equals("int") ||
		className.equals("short") || className.equals("byte")) ? "整数":
		((className.equals("float") || className.equals("double"))) ? "小数":
		className.equals("char") ? "字符":
		className.equals("class java.lang.String") ? "字符串":
		className.equals("boolean") ? "布尔值" : clz.getName();
	}
	
	/**
	 * 只显示基本类型和字符串的值
	 */
	private static boolean isShowable(Class cls)
	{
		boolean res;
		if(cls.isArray()) // 非数组
			res = false;
		else if(cls.isPrimitive()) // 只显示基本型属性值
			res = true;
		else
			try 
			{
				// Equality with the loaded String class; wrapper types such as Integer are not
				// primitive, so they return false and show no value.
				res = cls.equals(Class.forName("java.lang.String"));
			}
			catch(ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			
		return res;
	}
}
