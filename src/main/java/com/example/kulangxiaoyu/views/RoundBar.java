/*
 * Draws a seven-column bar chart from numeric strings, one rounded gradient bar with a weekday
 * label per column. setProgress stores the values, finds their maximum and starts
 * HistogramAnimation, which grows aniProgress from zero to the parsed values and requests a redraw
 * each frame. onDraw turns each aniProgress entry into a bar whose height is its share of that
 * maximum. addOffx and reduceOffx move offx between a negative limit and 0, and onDraw hides the
 * bars that lie left of the threshold offx sets. The view is always measured as wide as the
 * screen.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.utils.DisplayUtils;

import java.text.NumberFormat;
import java.util.List;

public class RoundBar extends View {
	public Paint paint;
	public int width,height;
	public int[] aniProgress;
	public List<String> progress;
	public HistogramAnimation ani;
	public int[] Rect_left,Rect_right,Rect_top, Rect_bottom;
	public int []data_draw_x,data_draw_y;
	public String[] xWeeks;
	
	
	public Paint xLinePaint;// 坐标轴画笔
	public Paint hLinePaint;// 水平线画笔
	public Paint titlePaint;

	int maxBat;		//最大值
	float value;
	public int hPerHeight;
	public int offx = 0;	
	public int leftHeight;				//柱形区域高度
	/**
	 * step and start_x are the horizontal pitch and the first column's x in pixels, so column i
	 * sits at start_x + step * i for both bar and label.
	 */
	final int step = DisplayUtils.dip2px(getContext(), 20); // 横坐标间距
	final int start_x = DisplayUtils.dip2px(getContext(), 15);

	public RoundBar(Context c) {
		super(c);
		init(c, null);
	}
	public RoundBar(Context c, AttributeSet ats) {
		super(c, ats);
		init(c, ats);
	}
	

	
	private int[] isVisible = new int[] { 0,0,0,0,0,0,0};
	private int TRUE = 1;

	/********** 周期改变 s ***********/
	public void changeState(int[] isVisible) {
		this.isVisible = isVisible;
		postInvalidate(); // 刷新UI
	}
	/********** 周期改变 e ***********/
	
	private void init(Context c, AttributeSet ats) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float density = dm.density;
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		width = screenWidth;
		if (MyApplication.getInstance().isChinese) {
			xWeeks = new String[] { "一", "二", "三", "四", "五", "六", "日" };
		} else if (MyApplication.getInstance().isIndetion) {
			xWeeks = new String[] { "Sen", "Sel", "Rab", "Kam", "Jum", "Sab",
					"Ming" };
		} else {
			xWeeks = new String[] { "MON", "TUE", "WED", "THU", "FRI", "SAT",
					"SUN" };
		}

		aniProgress = new int[] { 0, 0, 0, 0, 0, 0, 0 };
		Rect_left = new int[aniProgress.length];
		Rect_right = new int[aniProgress.length];
		Rect_top = new int[aniProgress.length];
		Rect_bottom = new int[aniProgress.length];
		data_draw_x = new int[aniProgress.length];
		data_draw_y = new int[aniProgress.length];

		ani = new HistogramAnimation();
		ani.setDuration(400);

		/****************文字、坐标轴**********************/

		xLinePaint = new Paint();
		hLinePaint = new Paint();
		titlePaint = new Paint();
		paint = new Paint();

		titlePaint.setColor(Color.parseColor("#7FFFFFFF"));

		xLinePaint.setColor(Color.parseColor("#7FFFFFFF")); 
		hLinePaint.setColor(Color.LTGRAY);
		titlePaint.setTextSize(DisplayUtils.dip2px(getContext(), 8)); 
	}

	/**
	 * Moving right never goes past 0, so offx stays between -maxOffScreen and 0.
	 */
	public void addOffx() {
		offx++;
		if (offx > 0) {
			offx = 0;
		}
		postInvalidate();
	}

	// 向左滑动处理
	public void reduceOffx() {
		offx--;
		int max_x_lable = this.xWeeks.length - 1; // x轴总共显示 “星期”的数量
		// Counts how many half-screens the label row spans, using integer division; e.g. step
		// 60px, start_x 45px and width 1080px give (6*60+45)/540 = 0, so maxOffScreen is 0 and
		// offx stays pinned at 0.
		int tempScreenX = (max_x_lable * step + start_x) / (width / 2);//横坐标的总长度 除以 每屏的宽度
		int maxOffScreen = Math.max(Math.abs(tempScreenX) - 1, 0);
		if (offx < -maxOffScreen) {
			offx = -maxOffScreen;
		}
		postInvalidate();
	}

	// 传入想要生成的图表的坐标值
	public void setProgress(List<String> progress) {
		this.progress = progress;
		maxBat(progress);
		// Starting the animation again replays the grow-in from zero for the new values.
		this.startAnimation(ani);
	}
	private void maxBat(List<String> progress) {
		// Seeding with the first entry means an empty list throws IndexOutOfBoundsException, and
		// any non-integer string throws NumberFormatException.
		maxBat = Integer.parseInt(progress.get(0));
		for (int i = 0; i < progress.size(); i++) {
			int temp = Integer.parseInt(progress.get(i));
			if (temp > maxBat) {
				maxBat = temp;
			}
		}
	}

	public float getRate(int b,int totl) {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);
		// Returns b as a percentage of totl rounded to two decimals, e.g. 3 of 7 gives 42.857,
		// formatted as "42.86".
		float per = (float) b/totl;
		String s = nf.format(per*100);
		// 这里做一下处理
		if (s.contains(",")) {	//小数点出现逗号
			s = s.replace(",", ".");	//把逗号转成点
		}
		return Float.parseFloat(s);  //字符串转为浮点型数字，有小数
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		height = this.getDefaultSize(this.getSuggestedMinimumHeight(), heightMeasureSpec);
		// The bottom 22dp of the height is kept for the labels, so bar heights scale within
		// leftHeight only.
		leftHeight = height - DisplayUtils.dip2px(getContext(), 22f);
		// The width comes from the screen in init, so widthMeasureSpec is ignored.
		setMeasuredDimension(width, height);
	}

	@Override 
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(aniProgress!=null){
			if(aniProgress.length>0){
				for (int i = 0; i < aniProgress.length; i++) {		//包括没值的周数也要绘制Rect
					int temp = aniProgress[i];	
					paint.setAntiAlias(true); //抗锯齿
					paint.setStyle(Paint.Style.FILL);
					paint.setTextSize(25);
					paint.setColor(Color.parseColor("#6DCAEC"));
					RectF rect = new RectF();
					Rect_left[i] = start_x + step * (i);
					// Left and right start equal, so the bar's 5dp width comes only from the -2dp
					// and +3dp padding below.
					Rect_right[i] = start_x + step * (i);
					
					// A zero maximum would divide by zero in getRate, so each bar gets a 1% stub
					// instead, e.g. leftHeight 200 gives top 198.
					if(maxBat == 0) { //无最大值纵坐标按照0处理
						Rect_top[i] = (int) (leftHeight-leftHeight*1/100.0F);
					} else {
						// E.g. leftHeight 200, value 50 and maximum 100 give a rate of 50 and a
						// top of 200 - 100 = 100, half the bar area.
						Rect_top[i] = (int) (leftHeight-leftHeight*getRate(temp,maxBat)/100);	//柱形的高度  (最高值 - 当前值)*100/最高值 = 当前柱形高度
					}
					Rect_bottom[i] = height;

					data_draw_x[i] = start_x + step * (i);
					data_draw_y[i] = Rect_top[i];

					/*			绘制周几所对应的Rect		*/
					rect.left = Rect_left[i]
							- DisplayUtils.dip2px(getContext(), 2);
					rect.right = Rect_right[i]
							+ DisplayUtils.dip2px(getContext(), 3);
					rect.top = Rect_top[i]
							- DisplayUtils.dip2px(getContext(), 0);
					rect.bottom = Rect_bottom[i]
							- DisplayUtils.dip2px(getContext(), 15);
					// Bars are not shifted by offx; a bar is skipped when its left edge lies left
					// of start_x plus |offx| half-screens. At offx 0 the first bar's left equals
					// the threshold, so it is still drawn.
					if ((rect.left) < (start_x
							+ Math.abs((offx) * (width / 2)) - DisplayUtils
							.dip2px(getContext(), 2))) {
						continue;
					}

					// The gradient runs from just above the bottom up to this bar's top, so each
					// bar needs its own shader.
					Shader shader = getShader(Rect_left[i], Rect_bottom[i] - DisplayUtils.dip2px(getContext(), 2), 
									Rect_right[i], Rect_top[i]);// 颜色渲染
				
					paint.setShader(shader);
					
					// The single-character Chinese labels move 4dp left and the longer labels
					// 10dp, so each sits roughly under its bar.
					if(MyApplication.getInstance().isChinese){
						canvas.drawText(xWeeks[i],start_x+step*(i)-DisplayUtils.dip2px(getContext(),4),height - DisplayUtils.dip2px(getContext(),5),titlePaint);
					}else{
						canvas.drawText(xWeeks[i],start_x+step*(i)-DisplayUtils.dip2px(getContext(),10),height - DisplayUtils.dip2px(getContext(),5),titlePaint);
					}
					canvas.drawRoundRect(rect, 9, 9, paint);
				}
			}
		}
	}

	/**
	 * Runs for the 400ms set in init and drives onDraw through aniProgress.
	 */
	private class HistogramAnimation extends Animation { //柱形图的变换
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			if (interpolatedTime < 1.0f) {	//柱形变化中
				for (int i = 0; i < aniProgress.length; i++) {
					// progress needs at least seven entries or get(i) throws; values are
					// truncated, e.g. 57 at time 0.5 gives 28.
					aniProgress[i] = (int) (Integer.parseInt(progress.get(i))* interpolatedTime);	//aniProgress值 = 最新的柱形数据 * 一个差值
				}
			} else {
				for (int i = 0; i < aniProgress.length; i++) { //最后的状态等同于最终数据
					// The last frame writes the exact values, so truncation never leaves a bar
					// short at the end.
					aniProgress[i] = Integer.parseInt(progress.get(i));
				}
			}
			postInvalidate();
		}
	}

	private Shader getShader(int start_x, int start_y, int end_x, int end_y) {
		return new LinearGradient(start_x, start_y, end_x, end_y,
									Color.parseColor("#e0b45e"), // 渐变色
									Color.parseColor("#ff8560"),
									Shader.TileMode.CLAMP);
	}

}
