/*
 * Thread that carries an integer id set once at construction.
 */
package com.galsalor.xiaodinganfang.ui.video;

public class VideoThread extends Thread{

    private int theId;

    public VideoThread(int theId){
        this.theId=theId;
    }

    public int getTheId() {
        return theId;
    }


}
