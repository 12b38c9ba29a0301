/*
 * Plain data holder for one composition guide as Gson reads it from the asset JSON, so field names
 * must match the JSON keys; CompositionLineManager overwrites id with the guide's list index.
 */
package com.evmevia.app.cameravideo.camera.composition_line;

import java.util.List;

public class CompositionLineInfo {

	public static class Line {
		//坐标按View的宽和高归一化为1
		public float p1_x;
		public float p1_y;

		public float p2_x;
		public float p2_y;
	}

	public static class Circle {
		//坐标按View的宽和高归一化为1，半径按View对角线的一半归一化
		public float c_x;
		public float c_y;
		public float radius;
	}

	public static class Oval {
		//坐标和宽高按View的宽和高归一化为1
		public float c_x;
		public float c_y;
		public float w;
		public float h;
		/**
		 * Degrees, added to the view's rotateAngle before the canvas is rotated about the oval
		 * centre.
		 */
		public float angle;
	}

	//tips描述图片的文件名
	public String imageUrl;

	public String pImageUrl;


	//构图辅助线id，即在列表中的序号
	public int id;

	//名称
	public String name_chs;
	public String name_cht;
	public String name_en;

	//提示
	public String tips_chs;
	public String tips_cht;
	public String tips_en;

	public List<Line> lines;
	public List<Circle> circles;
	public List<Oval> ovals;

}
