/*
 * Static pixel filters for Android bitmaps: five blend modes combine the top-left area of a base
 * bitmap with a rectangle of a second bitmap and write the result back into that rectangle; colour
 * lookup tables decoded from image resources are applied with per-channel interpolation; a 3x3
 * convolution sharpens; and helpers decode and scale resources. Each per-pixel path reads pixels
 * into int arrays, computes channels in integer arithmetic and packs them through packRgb, which
 * clamps each channel to 0..255 and makes the result opaque. Bitmaps written through setPixels
 * must be mutable and large enough for the rectangle, or Android throws.
 */
package com.callenor.sos.media;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;

import com.callenor.sos.application.GlobalApplication;

public final class BitmapFilters
{
    /**
     * Resolved once when the class is first loaded, so loadBitmap, loadLut32 and loadLut64 all
     * decode from this same Resources object.
     */
    static final Resources resources = GlobalApplication.getGlobalApplicationContext().getResources();

    private static final float[][] sobelHorizontalKernel = {
            {-1f, -2f, -1f},
            { 0f,  0f,  0f},
            { 1f,  2f,  1f}
    };

    private static final float[][] sobelVerticalKernel = {
            {-1f, 0f, 1f},
            {-2f, 0f, 2f},
            {-1f, 0f, 1f}
    };

    private static final float embossKernel[][] = {
            {-1f, -1f,  0f},
            {-1f,  1f,  1f},
            { 0f,  1f,  1f}
    };

    private static final float smoothKernel[][] = {
            {1f, 2f, 1f},
            {2f, 2f, 2f},
            {1f, 2f, 1f}
    };

    /**
     * The weights sum to 1.0 (1.8 minus four times 0.2), so a flat area keeps its brightness while
     * each pixel is pushed away from its four direct neighbours.
     */
    private static final float sharpenKernel[][] = {
            { 0f, -0.2f,  0f},
            {-0.2f, 1.8f,  -0.2f},
            { 0f, -0.2f,  0f}
    };

    private static final float gaussianKernel[][] = {
        {0.003663003663003663f, 0.014652014652014652f, 0.02564102564102564f, 0.014652014652014652f, 0.003663003663003663f},
        {0.014652014652014652f, 0.05860805860805861f, 0.09523809523809523f, 0.05860805860805861f, 0.014652014652014652f},
        {0.02564102564102564f, 0.09523809523809523f, 0.15018315018315018f, 0.09523809523809523f, 0.02564102564102564f },
        {0.014652014652014652f, 0.05860805860805861f, 0.09523809523809523f, 0.05860805860805861f, 0.014652014652014652f},
        {0.003663003663003663f, 0.014652014652014652f, 0.02564102564102564f, 0.014652014652014652f, 0.003663003663003663f}
    };

    /**
     * Moves from c0 toward c1 by a quarters, e.g. c0=100, c1=140, a=3 gives 100 + (120 >> 2) =
     * 130; the arithmetic shift also works when c1 is below c0.
     */
    private static final int mixQuarter( int c0, int c1, int a )
    {
        return c0 + (((c1-c0)*a) >> 2);
    }

    /**
     * Same interpolation in eighths; a is expected in 0..7, as the mono LUT path supplies it.
     */
    private static final int mixEighth( int c0, int c1, int a )
    {
        return c0 + (((c1-c0)*a) >> 3);
    }

    /**
     * Clamps each channel and builds an opaque ARGB int, e.g. (300, -5, 128) becomes 0xFFFF0080.
     */
    private static final int packRgb( int r, int g, int b )
    {
        if( r < 0 ) {
            r = 0;
        } else if( r > 255 ) {
            r = 255;
        }

        // r is reused to hold alpha and red together once red has been clamped.
        r = 255 << 24 | r << 16;

        if( g<0 ) {
            g = 0;
        } else if( g > 255 ) {
            g = 255;
        }

        g = g << 8;

        if( b < 0 ) {
            b = 0;
        } else if( b > 255 ) {
            b = 255;
        }

        return r|g|b;
    }

    /**
     * Reads srcImage inside rect as the top layer and the area of image starting at (0,0) as the
     * base, then writes the blend back into srcImage at rect, so image must be at least rect's
     * size.
     */
    public static final void overlay( Bitmap image, Bitmap srcImage, Rect rect )
    {
        int width  = rect.width();
        int height = rect.height();
        int[] overlay = new int[width*height];
        int[] under = new int[width*height];
        int[] newBitmap = new int[width*height];
        srcImage.getPixels(overlay, 0, width, rect.left, rect.top, width, height);
        image.getPixels(under, 0, width, 0, 0, width, height);

        for( int x = 0; x < width; ++x ) {
            for( int y = 0; y < height; ++y ) {
                int pos = x + y * width;

                int r0 = under[pos];
                int r1 = overlay[pos];

                // Branches on the top layer's channel: below 128 it multiplies, otherwise it
                // screens; e.g. top 64 over base 200 gives 64*2*200/255 = 100.
                int v0 = Color.red( r1 ) < 128
                        ? Color.red( r1 )   * 2 * Color.red( r0 ) / 255
                        : 255 - ( 255 - Color.red( r1 ))   * 2 * ( 255-Color.red( r0 )) / 255;

                int g0 = Color.green( r1 ) < 128
                        ? Color.green( r1 ) * 2 * Color.green( r0 ) / 255
                        : 255 - ( 255 - Color.green( r1 )) * 2 * ( 255 - Color.green( r0 )) / 255;

                int b0 = Color.blue( r1 ) < 128
                        ? Color.blue( r1 ) * 2 * Color.blue( r0 ) / 255
                        : 255 - (255-Color.blue( r1 )) * 2 * (255 - Color.blue( r0 )) / 255;

                // The alpha of both inputs is dropped here, so every blended pixel is opaque.
                newBitmap[pos] = packRgb(v0, g0, b0);
            }
        }

        srcImage.setPixels( newBitmap, 0, width, rect.left, rect.top, width, height );
    }

    public static final Bitmap loadBitmap( int resId )
    {
        return BitmapFactory.decodeResource(resources, resId );
    }

    /**
     * On API 10 and older the source is drawn with its centre on the target centre and then scaled
     * about that point, which stretches it to the full target. For example, 100x50 into 200x200
     * gives scales 2 and 4 and is placed at (50,75); after scaling, its left edge lands at
     * 100+(50-100)*2 = 0 and its right edge at 200.
     */
    public static final Bitmap scaleBitmap( Bitmap bitmap, int width, int height )
    {
        Bitmap scaledBitmap;

        if( Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1 ){
            scaledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            float scaleW = (float)width/bitmap.getWidth();
            float scaleH = (float)height/bitmap.getHeight();
            float centerW = (float)width/2;
            float centerH = (float)height/2;

            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            Matrix scale = new Matrix();
            scale.setScale(scaleW, scaleH, centerW, centerH);

            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scale);
            canvas.drawBitmap(bitmap, centerW - bitmap.getWidth()/2, centerH - bitmap.getHeight()/2, paint);
        }
        else{
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }

        return scaledBitmap;
    }

    /**
     * Expects the 64-level table from loadLut64, indexed as green + red*64 + blue*4096. For pixel
     * (130,20,255): the cells are (32,5,63), so p0 = 260101. The next cell is (33,6,63), with blue
     * held at 63, so p1 = 260166. The remainders 2, 0 and 3 weight the mix toward p1.
     */
    public static final Bitmap applyColorLut( Bitmap srcImage, int[] lut, Rect rect )
    {
        int width  = rect.width();
        int height = rect.height();
        int[] bitmap = new int[width*height];
        int[] newBitmap = new int[width*height];

        // The result is a new mutable copy, so srcImage is left unchanged and pixels outside rect
        // keep their source values.
        Bitmap image = srcImage.copy( Bitmap.Config.ARGB_8888, true );

        // rowI follows the x loop and colI the y loop, so colI*width + rowI is the usual y*width +
        // x index.
        int rowI=0;
        int colI=0;

        srcImage.getPixels(bitmap, 0, width, rect.left, rect.top, width, height);

        for( int x = 0; x < width; ++x ) {
            for( int y = 0; y < height; ++y ) {

                int r0 = bitmap[colI*width + rowI];

                int rR = Color.red(r0);
                int rB = Color.blue(r0);
                int rG = Color.green(r0);

                int cR = rR >> 2;
                int cB = rB >> 2;
                int cG = rG >> 2;

                int p0 = (cR<<6) + (cB << 12) + cG;

                int cR1 = Math.min(cR+1, 63);
                int cB1 = Math.min(cB+1, 63);
                int cG1 = Math.min(cG+1, 63);

                int p1 = (cR1<<6) + (cB1 << 12) + cG1;

                // The low two bits of each channel are its position inside the 4-step cell and
                // become mixQuarter's weight.
                rR %= 4;
                rG %= 4;
                rB %= 4;

                int mR = mixQuarter( Color.red(lut[p0]),   Color.red(lut[p1]),   rR );
                int mG = mixQuarter( Color.green(lut[p0]), Color.green(lut[p1]), rG );
                int mB = mixQuarter( Color.blue(lut[p0]),  Color.blue(lut[p1]),  rB );

                newBitmap[colI*width + rowI] = packRgb(mR, mG, mB);

                ++colI;
            }

            colI=0;
            ++rowI;
        }

        image.setPixels( newBitmap, 0, width, rect.left, rect.top, width, height );

        return image;
    }

    /**
     * Expects the 32-level table from loadLut32, indexed as green + red*32 + blue*1024, with
     * 8-step cells.
     */
    public static final Bitmap applyColorLutMono( Bitmap srcImage, int[] lut, Rect rect, boolean mono )
    {
        int width  = rect.width();
        int height = rect.height();
        int[] bitmap = new int[width*height];
        int[] newBitmap = new int[width*height];

        Bitmap image = srcImage.copy( Bitmap.Config.ARGB_8888, true );

        int rowI=0;
        int colI=0;

        srcImage.getPixels(bitmap, 0, width, rect.left, rect.top, width, height);

        for( int x = 0; x < width; ++x ) {
            for( int y = 0; y < height; ++y ) {

                int r0 = bitmap[colI*width + rowI];

                int rR = Color.red(r0);
                int rB = Color.blue(r0);
                int rG = Color.green(r0);

                int cR = rR >> 3;
                int cB = rB >> 3;
                int cG = rG >> 3;

                int p0 = (cR<<5) + (cB << 10) + cG;

                int cR1 = Math.min(cR+1, 31);
                int cB1 = Math.min(cB+1, 31);
                int cG1 = Math.min(cG+1, 31);

                int p1 = (cR1<<5) + (cB1 << 10) + cG1;

                if( mono ) {
                    int lR1 = Color.red(lut[p0]);
                    int lR2 = Color.red(lut[p1]);
                    // Mono takes only the red channel of the two entries and weights it by the sum
                    // of the three remainders (0..21) over 24. For example, remainders 7,7,7 with
                    // reds 100 and 140 give 100 + 40*21/24 = 135.
                    int mono0 = lR1 + ( ( lR2 - lR1 ) * (( rR % 8 + rG % 8 + rB % 8 )) ) / 24;
                    newBitmap[colI*width + rowI] = packRgb( mono0, mono0, mono0 );
                } else {
                    rR %= 8;
                    rG %= 8;
                    rB %= 8;
                    int mR = mixEighth( Color.red(lut[p0]),   Color.red(lut[p1]),   rR );
                    int mG = mixEighth( Color.green(lut[p0]), Color.green(lut[p1]), rG );
                    int mB = mixEighth( Color.blue(lut[p0]),  Color.blue(lut[p1]),  rB );

                    newBitmap[colI*width + rowI] = packRgb(mR, mG, mB);
                }

                ++colI;
            }

            colI=0;
            ++rowI;
        }

        image.setPixels( newBitmap, 0, width, rect.left, rect.top, width, height );

        return image;
    }

    /**
     * Convolves converted_bitamp with sharpenKernel and writes each finished row into
     * image_work_canvas. Every source pixel is read from a snapshot taken before the first write,
     * so passing the same bitmap as both arguments still convolves the original pixels.
     */
    public static final void sharpen( Bitmap image_work_canvas, Bitmap converted_bitamp )
    {
        float[][] kernel  = sharpenKernel;

        int width  = converted_bitamp.getWidth();
        int height = converted_bitamp.getHeight();

        // This is 1 for the 3x3 kernel, giving neighbour offsets from -1 to 1.
        int max_cursor = kernel.length/2;
        int image_size = width*height;

        int[] newBitmap = new int[image_size];
        int[] pixelsarray = new int[width];

        converted_bitamp.getPixels( newBitmap, 0, width, 0, 0, width, height );

        for( int row = 0; row < height; ++row ) {
            /* 横の画素をバッファリング */
            for( int column = 0; column < width; ++column ) {

                int r = 0;
                int g = 0;
                int b = 0;

                for( int i = -max_cursor; i <= max_cursor; ++i ) {
                    for( int j = -max_cursor; j <= max_cursor; ++j ) {
                        // Neighbours outside the image are skipped, not clamped, so edge weights
                        // no longer sum to 1. At a corner only 1.8 - 0.2 - 0.2 = 1.4 remains,
                        // turning a flat 100 into 140. Zero weights are skipped as well, which
                        // saves reads.
                        if( (( row + i < 0 || row + i >= height )
                             || ( column + j < 0 || column + j >= width ))
                                || ( kernel[max_cursor + i][max_cursor + j] == 0 ) ) {
                            continue;
                        }

                        int r1 = Color.red(newBitmap[column + j  +(row+i)*width]);
                        int g1 = Color.green(newBitmap[column + j  +(row+i)*width]);
                        int b1 = Color.blue(newBitmap[column + j  +(row+i)*width]);

                        float kernelPos=kernel[max_cursor + i][max_cursor + j];
                        /* 周りの画素はFloatなので */
                        r += r1 * kernelPos;
                        g += g1 * kernelPos;
                        b += b1 * kernelPos;
                    }
                }

                // Results above 255 or below 0 are clamped by packRgb, and the row buffer is
                // reused for every row.
                pixelsarray[column] = packRgb(r, g, b);

            }
            /* 横の画素を更新 */
            image_work_canvas.setPixels(pixelsarray, 0, width, 0, row, width, 1);
        }

    }

    /**
     * Base from image at (0,0), top layer from srcImage at rect; computes 255 -
     * (255-top)*255/base. For example, top 200 over base 100 gives 255 - 14025/100 = 115, while
     * top 50 gives -267, which clamps to 0. A zero base channel yields 0 and avoids division by
     * zero.
     */
    public static final void colorBurn( Bitmap image, Bitmap srcImage, Rect rect )
    {
        int width  = rect.width();
        int height = rect.height();
        int[] overlay = new int[width*height];
        int[] under = new int[width*height];
        int[] newBitmap = new int[width*height];
        srcImage.getPixels(overlay, 0, width, rect.left, rect.top, width, height);
        image.getPixels(under, 0, width, 0, 0, width, height);

        for( int x = 0; x < width; ++x ) {
            for( int y = 0; y < height; ++y ) {

                int pos = y * width + x;

                int r0 = under[pos];
                int r1 = overlay[pos];
                int v0 = Color.red( r0 ) == 0 ? 0 : 255 - ( 255 - Color.red( r1 )) * 255 / Color.red( r0 );
                int g0 = Color.green( r0 ) == 0 ? 0 : 255 - ( 255 - Color.green( r1 )) * 255 / Color.green( r0 );
                int b0 = Color.blue( r0 ) == 0 ? 0 : 255 - (255-Color.blue( r1 )) * 255 / Color.blue( r0 );

                newBitmap[pos]=packRgb(v0, g0, b0);
            }
        }

        srcImage.setPixels( newBitmap, 0, width, rect.left, rect.top, width, height );
    }

    /**
     * Branches on the base (object) channel above 128. For example, base 200 with light 100 gives
     * 255 - 155*183/255 = 144, and base 64 with light 100 gives 100*192/255 = 75. The result
     * replaces light at rect.
     */
    public static final void softLight( Bitmap object, Bitmap light, Rect rect )
    {
        int width  = rect.width();
        int height = rect.height();
        int[] overlay = new int[width*height];
        int[] under = new int[width*height];
        int[] newBitmap = new int[width*height];
        light.getPixels(overlay, 0, width, rect.left, rect.top, width, height);
        object.getPixels(under, 0, width, 0, 0, width, height);

        for( int x = 0; x < width; ++x ) {
            for( int y = 0; y < height; ++y ) {
                int pos=x+y*width;
                int r0 = under[pos];
                int r1 = overlay[pos];

                int v0, g0, b0;

                v0 = Color.red( r0 ) > 128
                        ? 255 - ( 255 - Color.red( r1 )) * ( 255 - ( Color.red( r0 ) - 128 )) / 255
                        : Color.red( r1 ) * ( Color.red( r0 ) + 128 ) / 255;

                g0 =  Color.green( r0 ) > 128
                        ? 255 - ( 255 - Color.green( r1 )) * ( 255 - ( Color.green( r0 ) - 128 )) / 255
                        : Color.green( r1 ) * ( Color.green( r0 ) + 128 ) / 255;

                b0 = Color.blue( r0 ) > 128
                        ? 255 - ( 255 - Color.blue( r1 )) * ( 255 - ( Color.blue( r0 ) - 128 )) / 255
                        : Color.blue( r1 ) * ( Color.blue( r0 ) + 128 ) / 255;

                newBitmap[pos]=packRgb(v0, g0, b0);
            }
        }

        light.setPixels( newBitmap, 0, width, rect.left, rect.top, width, height );
    }

    /**
     * Channel product scaled back to 0..255, e.g. 200 and 128 give 100. The result replaces multi
     * at rect.
     */
    public static final void multiply( Bitmap object, Bitmap multi, Rect rect )
    {
        int width  = rect.width();
        int height = rect.height();
        int[] overlay = new int[width*height];
        int[] under = new int[width*height];
        int[] newBitmap = new int[width*height];
        multi.getPixels(overlay, 0, width, rect.left, rect.top, width, height);
        object.getPixels(under, 0, width, 0, 0, width, height);

        for( int x = 0; x < width; ++x ) {
            for( int y = 0; y < height; ++y ) {

                int pos       = y * width + x;
                int imageColor = under[pos];
                int multiColor = overlay[pos];

                int v0 = Color.red( imageColor ) * Color.red( multiColor ) / 255;
                int g0 = Color.green( imageColor ) * Color.green( multiColor ) / 255;
                int b0 = Color.blue( imageColor ) * Color.blue( multiColor ) / 255;

                newBitmap[pos]=packRgb(v0, g0, b0);
            }
        }
        multi.setPixels( newBitmap, 0, width, rect.left, rect.top, width, height );
    }

    /**
     * Reads the decoded image as 32 columns by 1024 rows in row-major order, giving the 32768
     * entries applyColorLutMono indexes. The bitmap is recycled once copied, so only the int array
     * is kept.
     */
    public static final int[] loadLut32( int resId )
    {
        Bitmap lutBitmap = BitmapFactory.decodeResource(resources, resId);
        int[] newLut = new int[32*32*32];
        lutBitmap.getPixels( newLut, 0, 32, 0, 0, 32, 1024 );
        lutBitmap.recycle();

        return newLut;
    }

    /**
     * Inverse of multiply on inverted channels, e.g. 100 and 100 give 255 - 24025/255 = 161. The
     * result replaces light at rect.
     */
    public static final void screen( Bitmap img, Bitmap light, Rect rect )
    {
        int width  = rect.width();
        int height = rect.height();
        int[] overlay = new int[width*height];
        int[] under = new int[width*height];
        int[] newBitmap = new int[width*height];
        light.getPixels(overlay, 0, width, rect.left, rect.top, width, height);
        img.getPixels(under, 0, width, 0, 0, width, height);

        for( int x = 0; x < width; ++x ) {
            for( int y = 0; y < height; ++y ) {

                int pos = y * width + x;

                int r0=under[pos];
                int r1=overlay[pos];

                int v0 = 255 - ( 255 - Color.red( r0 )) * ( 255 - Color.red( r1 )) / 255;
                int g0 = 255 - ( 255 - Color.green( r0 )) * ( 255 - Color.green( r1 )) / 255;
                int b0 = 255 - ( 255 - Color.blue( r0 )) * ( 255 - Color.blue( r1 )) / 255;

                newBitmap[pos] = packRgb(v0, g0, b0);
            }
        }
        light.setPixels( newBitmap, 0, width, rect.left, rect.top, width, height );
    }
    /**
     * Same layout at 64 columns by 4096 rows, giving the 262144 entries applyColorLut indexes.
     */
    public static final int[] loadLut64( int resId )
    {
        Bitmap lutBitmap = BitmapFactory.decodeResource(resources, resId);
        int[] newLut = new int[64*64*64];
        lutBitmap.getPixels( newLut, 0, 64, 0, 0, 64, 64*64 );
        lutBitmap.recycle();

        return newLut;
    }
}
