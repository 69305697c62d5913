/*
 * Empty class with no fields or methods, so it carries no data itself.
 */
package com.example.kulangxiaoyu.beans;

public class ChangCi {
}
