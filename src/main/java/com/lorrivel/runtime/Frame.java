/*
 * Plain mutable record of public int and char fields, grouped as start, size and offset values
 * plus paired chars, rows and columns; it has no behaviour.
 */
package com.lorrivel.runtime;

public final class Frame {

    public int start;
    public char head;
    public char tail;
    public int width;
    public int height;
    public int depth;
    public int offset;
    public int position;
    public char first;
    public char second;
    public char firstChar;
    public char secondChar;
    public int firstRow;
    public int secondRow;
    public int firstColumn;
    public int secondColumn;
    public int row1;
    public int row2;
    public int col1;
    public int col2;

    public Frame() {
    }
}
