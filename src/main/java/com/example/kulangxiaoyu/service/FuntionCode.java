package com.example.kulangxiaoyu.service;

public class FuntionCode {
	final static byte DATE_SET_02 = 0x02;//	设置当前时间
	public final static byte MAIN_03 = 0x03;//主页发送的数据 主页上传的数据
	public final static byte DETIAL_DATA_04 = 0x04;//训练发送的数据 上传的数据
	public final static byte DETIAL_DATA_05 = 0x05;//发送多次单个 上传的数据
	final static byte MAIN_07 = 0x07;//训练过程中发送的数据 上传的数据
	final static byte MAIN_08 = 0x08;//主页面更新历史数据的 上传的数据
	final static byte MAIN_DATA_OVER = 0x20;//发送共计的训练时间 上传的数据
	public final static byte DETIAL_DATA_OVER = 0x22;//动作对应的训练结束
}
