/*
 * Maps student course status codes to display labels. The entry all uses an empty code, and
 * getName does a linear lookup by code.
 */
package com.quanodex.platform.work.entity;

/**
 * 学生状态枚举，all为全部
 * 
 */
public enum StudentCourseStatus {
	all("", "全部"), // 全部
	news("NEW", "新签"), // 新签
	classing("CLASSING", "上课中"), // 上课中
	stop_class("STOP_CLASS", "停课"), // 停课
	finish_class("FINISH_CLASS", "结课"), // 结课
	graduation("GRADUATION", "毕业");// 毕业

	public String value;
	public String name;

	private StudentCourseStatus(String value, String name) {
		this.value = value;
		this.name = name;
	}

	/**
	 * Returns null for a null or unknown code. For example, "CLASSING" gives 上课中 and "" gives 全部.
	 */
	public static String getName(String value) {
		for (StudentCourseStatus status : StudentCourseStatus.values()) {
			if (status.value.equals(value)) {
				return status.name;
			}
		}
		return null;
	}
}
