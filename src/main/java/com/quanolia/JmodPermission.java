/*
 * Lists the plugin permissions, each with a short Chinese title and a message describing what it
 * grants.
 */
package com.quanolia;

/**
 * The built-in plugin permissions; a manifest names one as "jside_permission_" + name().
 */
public enum JmodPermission{
	/**
	 * Renaming a constant changes name() and so the string manifests must use, for example
	 * jside_permission_INSTALL$JMOD.
	 */
	READ$SYSTEM$SETTING("读取应用设置","允许插件读取本应用的设置，例如主题、通知、编辑器字号和悬浮窗"),
	WRITE$SYSTEM$SETTING("修改应用设置","允许插件修改本应用的设置，例如主题、通知、编辑器字号和悬浮窗"),
	INSTALL$JMOD("导入插件","允许插件导入其他插件"),
	UNSTALL$JMOD("移除插件","允许插件移除已导入的插件及其数据"),
	READ$JMOD$LIST("读取插件列表","允许插件读取已导入插件的名称、ID和版本"),
	RECEIVER$ERROR("接收错误","允许插件在脚本运行出错时收到错误信息"),
	READ$SCROE("读取成绩","允许插件读取您的学习与测验成绩"),
	READ$GUI$PROJECT("读取GUI工程","允许插件读取GUI设计器中的工程"),
	WRITE$GUI$PROJECT("修改GUI工程","允许插件修改GUI设计器中的工程");
	private final String title;
	private final String message;
	JmodPermission(String title,String message){
		this.title=title;
		this.message=message;
	}
	public String getTitle(){
		return title;
	}
	public String getMessage(){
		return message;
	}
}
