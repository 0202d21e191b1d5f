/*
 * Plain response holder: a status code, a message, a validity flag and a Data block of nine
 * integers, created eagerly.
 */
package com.jaltalor.ad;

public class AdResp {
    public int code;
    public String msg;
    public boolean valid;
    public Data data = new Data();

    public class Data {
        public int v01;
        public int v02;
        public int v03;
        public int v04;
        public int v05;
        public int v06;
        public int v07;
        public int v08;
        public int v09;
    }
}
