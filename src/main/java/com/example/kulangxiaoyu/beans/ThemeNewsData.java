package com.example.kulangxiaoyu.beans;

/**
 * One news entry of a theme page; ThemeActivity only keeps them in a list.
 */
public class ThemeNewsData {
}
