/*
 * Lets anything the page renderer holds draw itself with the GL context.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.widget.page.curl;

import javax.microedition.khronos.opengles.GL10;

/**
 * One layer the page renderer draws, in the order the layers were added.
 */
public interface PageLayer {

    void draw(GL10 gl);
}
