package org.garlebex.resfix;

import android.content.Context;

public class ResFix {
	private static Context context;
	/**
	 * Must be called before any lookup below, since every getter dereferences context and throws
	 * NullPointerException while it is unset.
	 */
	public static void setContext(Context c){
		context = c;
	}

	/**
	 * 获取自定义res的资源id
	 *
	 * @param type
	 *            资源类型
	 * @param name
	 *            资源名
	 * @return int
	 */
	public static int getResourceId(String type, String name) {
		// getIdentifier returns 0 when no resource of that type and name exists in this package,
		// so callers should treat 0 as not found.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * 获取id id的资源id
	 *
	 * @param name
	 * @return int
	 */
	public static int getResourceId(String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	/**
	 * 获取drawable的资源id
	 *
	 * @param name
	 * @return int
	 */
	public static int getResourceDrawable(String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * 获取字符串资源的id
	 *
	 * @param name
	 * @return int
	 */
	public static int getResourceString(String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}

	/**
	 * 获取layout资源的id
	 *
	 * @param name
	 * @return int
	 */
	public static int getResourceLayout(String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	/**
	 * 获取尺寸资源的id
	 *
	 * @param name
	 * @return int
	 */
	public static int getResourceDimen(String name) {
		return context.getResources().getIdentifier(name, "dimen", context.getPackageName());
	}

	/**
	 * 获取style资源的id
	 *
	 * @param name
	 * @return int
	 */
	public static int getResourceStyle(String name) {
		return context.getResources().getIdentifier(name, "style", context.getPackageName());
	}

	/**
	 * 获取color资源的id
	 *
	 * @param name
	 * @return int
	 */
	public static int getResourceColor(String name) {
		return context.getResources().getIdentifier(name, "color", context.getPackageName());
	}

	/**
	 * 获取attr资源的id
	 *
	 * @param name
	 * @return int
	 */
	public static int getResourceAttr(String name) {
		return context.getResources().getIdentifier(name, "attr", context.getPackageName());
	}

	/**
	 * 获取Integer资源的id
	 *
	 * @param name
	 * @return int
	 */
	public static int getResourceInteger(String name) {
		return context.getResources().getIdentifier(name, "integer", context.getPackageName());
	}

	/**
	 * 获取bool类型资源的id
	 *
	 * @param name
	 * @return int
	 */
	public static int getResourceBool(String name) {
		return context.getResources().getIdentifier(name, "bool", context.getPackageName());
	}

	/**
	 * 获取anim类型资源的id
	 *
	 * @param name
	 * @return int
	 */
	public static int getResourceAnim(String name) {
		return context.getResources().getIdentifier(name, "anim", context.getPackageName());
	}

	/**
	 * 获取array类型资源的id
	 *
	 * @param name
	 * @return int
	 */
	public static int getResourceArray(String name) {
		return context.getResources().getIdentifier(name, "array", context.getPackageName());
	}

	/**
	 * 获取menu类型资源的id
	 *
	 * @param name
	 * @return int
	 */
	public static int getResourceMenu(String name) {
		return context.getResources().getIdentifier(name, "menu", context.getPackageName());
	}

	/**
	 * 获取XML类型资源的id
	 *
	 * @param name
	 * @return int
	 */
	public static int getResourceXML(String name) {
		return context.getResources().getIdentifier(name, "xml", context.getPackageName());
	}

	/**
	 * 获取animator类型资源的id
	 *
	 * @param name
	 * @return int
	 */
	public static int getResourceAnimator(String name) {
		return context.getResources().getIdentifier(name, "animator", context.getPackageName());
	}


	public static int getDimensionPixelSize(String name, String type) {
		// If the lookup yields 0, getDimensionPixelSize throws Resources.NotFoundException instead
		// of returning a size.
		return context.getResources().getDimensionPixelSize(context.getResources().getIdentifier(name, type, context.getPackageName()));
	}

}
