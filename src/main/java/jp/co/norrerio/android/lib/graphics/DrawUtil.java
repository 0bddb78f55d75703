/*
 * Wraps Canvas and Bitmap calls and plays key frame sprite animations. loadAnimation reads a
 * binary asset into a SpriteSheet made of sequences of key frames. Each drawAnimation call then
 * draws the sheet's current frame and advances its counter. For each sequence that has started,
 * interpolateFrame blends the two key frames around that time, and drawFrame draws the matching
 * bitmap region at the given position. The sheet's currentFrame is the only state kept between
 * calls, so a sheet shared by two animations advances for both.
 */
package jp.co.norrerio.android.lib.graphics;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import jp.co.norrerio.android.lib.graphics.sprite.Frame;
import jp.co.norrerio.android.lib.graphics.sprite.Sequence;
import jp.co.norrerio.android.lib.graphics.sprite.SpriteSheet;
import jp.co.norrerio.android.lib.log.Logger;
import jp.co.norrerio.android.util.AssetUtil;
import jp.co.norrerio.android.util.ByteUtil;

public class DrawUtil {

//################################## Canvas ##################################
	
	public static int saveCanvas(Canvas cv){
		return cv.save();
	}
	
	public static void restoreCanvas(Canvas cv){
		cv.restore();
	}
	
	/**
	 * 画面をクリア (透明にする)
	 */
	public static void clear(Canvas cv){
		// CLEAR mode sets every pixel to transparent whatever the color is; with the default
		// blending, drawing transparent would leave the pixels unchanged.
		cv.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
	}
	
	/**
	 * フレームの描画を終える: 開いたままのsaveをすべて戻す
	 */
	public static void endFrame(Canvas cv){
		// Count 1 is the state before any save, so every save still open is popped, including
		// those made through saveCanvas.
		cv.restoreToCount(1);
	}
	
	public static boolean clipRect(Canvas cv,float left,float top, float right, float bottom){
		// Defaults to REPLACE, so the new rectangle discards any earlier clip instead of
		// intersecting with it.
		return DrawUtil.clipRect(cv, left, top, right, bottom,Region.Op.REPLACE);
	}
	
	public static boolean clipRect(Canvas cv,float left,float top, float right, float bottom,Region.Op op){
		return cv.clipRect( left, top, right, bottom, op);
	}
	
//################################## Bitmap ##################################
	
	public static Bitmap loadBitmap(Resources res,int id){
		return BitmapFactory.decodeResource(res, id);
	}
	
	public static void recycleBitmap(Bitmap bmp){
		if(bmp != null){
			bmp.recycle();
		}
	}
	
	public static void recycleBitmaps(Bitmap[] bmp){
		if(bmp != null){
			// Recycles and nulls each entry so the array can be loaded again; a null array and
			// null entries are skipped.
			for(int i = bmp.length - 1;i >= 0;i--){
				if(bmp[i] != null){
					bmp[i].recycle();
					bmp[i] = null;
				}
			}
		}
	}
	
	public static void loadBitmaps(Resources res,int[] ids,Bitmap[] bmps){
		// bmps must be at least as long as ids; entry i receives the bitmap for ids[i].
		for(int i = 0;i < ids.length;i++){
			bmps[i] = DrawUtil.loadBitmap(res,ids[i]);
		}
	}
	
//################################## Draw ##################################
	
    /**
     * 黒 (不透明) で塗りつぶす
     */
    public static void fillRect(Canvas canvas,float left,float top,int width,int height) {
        fillRect(canvas, left, top, width, height, Color.BLACK, 0xff);
    }
    
    public static void fillRect(Canvas canvas,float left,float top,int width,int height,int color,int alpha) {
        Paint p = new Paint();
        p.setStrokeWidth(1);
        p.setStyle(Paint.Style.FILL_AND_STROKE);
        p.setColor(color);
        // Set after setColor, so this alpha replaces the color's own alpha, clamped to 0..255: 300
        // becomes 255 and -5 becomes 0.
        p.setAlpha((alpha < 0)?0:(alpha > 0xff)?0xff:alpha);
        
        canvas.drawRect(left, top, left + width , top +height , p);
    }
    
	
	public static void drawBitmapRegion(Canvas canvas,Bitmap bitmap,float x,float y,int regX,int regY,int width,int height,Paint paint){
		
		// A zero or negative width or height draws nothing.
		if(width > 0 && height > 0){
			
			// Shrinks the region to fit inside the bitmap: with a 100-pixel-wide bitmap, regX 80
			// and width 40 draw 20 pixels. The destination has the same size as the source, so
			// nothing is scaled.
			if(regX + width > bitmap.getWidth()){
				width = bitmap.getWidth() - regX;
			}
			if(regY + height > bitmap.getHeight()){
				height = bitmap.getHeight() - regY;
			}
			Rect src = new Rect(regX,regY,regX + width,regY + height);
			RectF des = new RectF(x,y,x + width,y + height);
			canvas.drawBitmap(bitmap,src,des, paint);
		}
	}
	
	public static void drawBitmap(Canvas canvas,Bitmap bitmap,float x,float y,Paint paint){
		drawBitmapAligned(canvas,bitmap,x,y,paint,0);
	}
	
	/**
	 * align : 1 = 水平方向中央揃え, 2 = 垂直方向中央揃え
	 */
	public static void drawBitmapAligned(Canvas canvas,Bitmap bitmap,float x,float y,Paint paint,int align){
		// align is a bit set, and 3 centers on both axes. Half sizes use integer division, so a
		// 101-pixel-wide bitmap shifts left by 50.
		if((align & 1) == 1){
			x -= bitmap.getWidth()/2;
		}
		if((align & 2) == 2){
			y -= bitmap.getHeight()/2;
		}
		canvas.drawBitmap(bitmap,x,y,paint);
	}

//################################## Animation ##################################
	
	public static SpriteSheet loadAnimation(AssetManager assets,String anim){
		
		byte[] animData = new byte[30720];
		// Reads the asset named anim plus the .fab suffix into the buffer, which parseAnimation
		// then reads from offset 0.
		AssetUtil.readAssetBytes(assets, animData,anim + ".fab");
		
		SpriteSheet sheet = new SpriteSheet();
		parseAnimation(sheet,animData);
		
		
		return sheet;
	}

	/* 座標値は 1/100 単位の整数で格納されている */
	private static void parseAnimation(SpriteSheet sheet,byte[] animData){
		// The layout is a group count and a total frame count, then for each group a key frame
		// count and a start time, then 32 bytes per key frame in the order read below.
		int offset = 0;
		sheet.groupCount = ByteUtil.readShort(animData,offset);
		offset += 2;
		sheet.frameCount = ByteUtil.readShort(animData,offset);
		offset += 2;
		sheet.groups = new Sequence[sheet.groupCount];
		for(int i = 0;i < sheet.groups.length;i++){
			sheet.groups[i] = new Sequence();
			int count = ByteUtil.readShort(animData,offset);
			offset += 2;
			sheet.groups[i].startTime = ByteUtil.readShort(animData,offset);
			offset += 2;
			sheet.groups[i].frames = new Frame[count]; 
			for(int j = 0;j < sheet.groups[i].frames.length;j++){
				sheet.groups[i].frames[j] = new Frame(); 
				sheet.groups[i].frames[j].time = ByteUtil.readShort(animData,offset);
				offset += 2;
				sheet.groups[i].frames[j].imageIndex = ByteUtil.readShort(animData,offset);
				offset += 2;
				sheet.groups[i].frames[j].alpha = ByteUtil.readUnsignedByte(animData,offset++);
				// The red, green and blue bytes pack into 0xRRGGBB, and alpha is kept in its own
				// field.
				sheet.groups[i].frames[j].color = ByteUtil.readUnsignedByte(animData,offset++) << 16;
				sheet.groups[i].frames[j].color += ByteUtil.readUnsignedByte(animData,offset++) << 8;
				sheet.groups[i].frames[j].color += ByteUtil.readUnsignedByte(animData,offset++);
				// Positions are stored in hundredths, so a stored 1250 becomes 12.5.
				sheet.groups[i].frames[j].x = ByteUtil.readInt(animData,offset)/100.0F;
				offset += 4;
				sheet.groups[i].frames[j].y = ByteUtil.readInt(animData,offset)/100.0F;
				offset += 4;
				sheet.groups[i].frames[j].srcX = ByteUtil.readShort(animData,offset);
				offset += 2;
				sheet.groups[i].frames[j].srcY = ByteUtil.readShort(animData,offset);
				offset += 2;
				sheet.groups[i].frames[j].width = ByteUtil.readShort(animData,offset);
				offset += 2;
				sheet.groups[i].frames[j].height = ByteUtil.readShort(animData,offset);
				offset += 2;
				sheet.groups[i].frames[j].originX = ByteUtil.readInt(animData,offset)/100.0F;
				offset += 4;
				sheet.groups[i].frames[j].originY = ByteUtil.readInt(animData,offset)/100.0F;
				offset += 4;
			}
		}
	}
	
	public static int drawAnimation(Canvas canvas,SpriteSheet sheet,float x, float y, Bitmap[] bmps,boolean isLoop){
		return drawAnimation(canvas,sheet, x, y, bmps, isLoop,null);
	}
	
	/**
	 * 現在のフレームを描画して次のフレームへ進める
	 * @return 最終フレームを超えた場合は -1、それ以外は 0
	 */
	public static int drawAnimation(Canvas canvas,SpriteSheet sheet,float x, float y, Bitmap[] bmps,boolean isLoop,Paint paint){
		
		// frameCount is the last frame drawn, not one past it: with frameCount 3, frames 0 to 3
		// are drawn and the call that draws frame 3 returns -1. Later calls either restart at 0
		// when looping or keep redrawing frame 3 and returning -1.
		if(sheet.currentFrame > sheet.frameCount){
			if(isLoop){
				sheet.reset();
			}else{
				sheet.currentFrame = sheet.frameCount;
			}
		}
		// currentFrame is the time passed to every sequence.
		DrawUtil.drawAnimationFrames(canvas,sheet,x,y,bmps,sheet.currentFrame,paint);
		sheet.nextFrame();
		return (sheet.currentFrame > sheet.frameCount)?-1:0;
		
	}

	public static void drawAnimationFrames(Canvas canvas,SpriteSheet sheet,float x, float y, Bitmap[] bmps,int time){
		drawAnimationFrames(canvas,sheet,x,y,bmps,time,null);
	}
	
	public static void drawAnimationFrames(Canvas canvas,SpriteSheet sheet,float x, float y, Bitmap[] bmps,int time,Paint paint){

		// Walks from the last group to the first, so group 0 is painted last and ends up on top.
		for(int i = sheet.groups.length - 1;i >= 0;i--){

			// A group starts drawing once time reaches its startTime; its key frame times are
			// compared with the same absolute time.
			if(time >= sheet.groups[i].startTime){
				Frame frm = interpolateFrame(sheet.groups[i], time);
				
				if(frm != null && frm.imageIndex != -1){
					drawFrame(canvas,frm,x,y,bmps,paint);
				}
			}
		}
	}

	/* time の前後のキーフレームから線形補間したフレームを返す。描画しない場合は null */
	private static Frame interpolateFrame(Sequence seq,int time){
		// div is the gap between the surrounding key frames and dt the distance from the earlier
		// one. Both stay 1 when no blending happens.
		int div = 1;
		int dt = 1;
		int prev = 0;
		int next = 0;
		Frame ret = new Frame();

		// Nothing is drawn before the first key frame. From the last key frame on, that frame is
		// held unless it has no image.
		if(time < seq.frames[0].time){
			return null;
		}

		if(time >= seq.frames[seq.frames.length - 1].time){
			if(seq.frames[seq.frames.length - 1].imageIndex == -1){
				return null;
			}

			return seq.frames[seq.frames.length - 1];
		}

		// Expects key frames in ascending time. The first frame later than time gives prev and
		// next. An exact match sets both to that frame with dt 0, so its values come back
		// unchanged. Because time is at least frames[0].time, prev is never below 0.
		for(int i = 0;i < seq.frames.length;i++){
			if(time < seq.frames[i].time){
				prev = i-1;
				next = i;
				div = seq.frames[next].time - seq.frames[prev].time;
				dt = time - seq.frames[prev].time;
				break;
			}
			if(time == seq.frames[i].time){
				prev = i;
				next = i;
				dt = 0;
				break;
			}
		}

		// Keeps the divisor positive if key frame times are not ascending.
		if(div <= 0){
			div = 1;
		}

		Frame pf = seq.frames[prev];
		Frame nf = seq.frames[next];

		// A key frame with image -1 hides the group until the next key frame.
		if(pf.imageIndex == -1){
			return null;
		}

		// Image, source position and origin switch at each key frame instead of blending.
		ret.imageIndex	= pf.imageIndex;
		ret.srcX 		= pf.srcX;
		ret.srcY 		= pf.srcY;
		ret.originX		= pf.originX;
		ret.originY		= pf.originY;

		// If the next key frame hides the group, the earlier values are held instead of moving
		// toward it.
		if(nf.imageIndex == -1){
			ret.x		= pf.x;
			ret.y		= pf.y;
			ret.width	= pf.width;
			ret.height	= pf.height;
			ret.alpha	= pf.alpha;
			ret.color	= pf.color;
		}else{
			// Position blends in float. Size, alpha and the color channels divide in integers
			// before multiplying, so each step is truncated: alpha from 0 to 255 over div 10 moves
			// 25 per step, giving 125 at dt 5.
			ret.x		= ((nf.x - pf.x) / div) * dt + pf.x;
			ret.y		= ((nf.y - pf.y) / div) * dt + pf.y;
			ret.width	= ((nf.width - pf.width) / div) * dt + pf.width;
			ret.height	= ((nf.height - pf.height) / div) * dt + pf.height;
			int a = ((nf.alpha - pf.alpha) / div) * dt + pf.alpha;
			int r = (((nf.color >> 16) & 0xff) - ((pf.color >> 16) & 0xff)) / div * dt + ((pf.color >> 16) & 0xff);
			int g = (((nf.color >> 8) & 0xff) - ((pf.color >> 8) & 0xff)) / div * dt + ((pf.color >> 8) & 0xff);
			int b = ((nf.color & 0xff) - (pf.color & 0xff)) / div * dt + (pf.color & 0xff);

			// Clamps each channel to 0..255 before repacking it into 0xRRGGBB.
			if(a < 0){
				a = 0;
			}

			if(a > 255){
				a = 255;
			}

			if(r < 0){
				r = 0;
			}

			if(r > 255){
				r = 255;
			}

			if(g < 0){
				g = 0;
			}

			if(g > 255){
				g = 255;
			}

			if(b < 0){
				b = 0;
			}

			if(b > 255){
				b = 255;
			}
			ret.alpha = a;
			ret.color = (r << 16) + (g << 8) + b;
		}

		return ret;
	}

	/* -1 ～ -6 の画像IDは何も描画しない */
	private static void drawFrame(Canvas canvas,Frame frm,float x, float y,Bitmap[] bmps,Paint p){
		
		// Subtracts the origin so that the frame's origin point lands at frm.x past x: x 10, frame
		// x 5 and origin 2 draw at 13.
		float cx = x + (frm.x - frm.originX);
		float cy = y + (frm.y - frm.originY);

		if(frm.imageIndex >= 0){
			if(bmps != null){
				// Opaque frames use the caller's paint, which may be null. Translucent frames use
				// a new paint carrying only the frame's alpha, so the caller's paint is not used.
				// The frame color is not applied here.
				if(frm.alpha >= 255){
					DrawUtil.drawBitmapRegion(canvas, bmps[frm.imageIndex], cx, cy, frm.srcX, frm.srcY, frm.width, frm.height,p);
				}else{
					Paint paint = new Paint();
					paint.setAlpha(frm.alpha);
					DrawUtil.drawBitmapRegion(canvas, bmps[frm.imageIndex], cx, cy, frm.srcX, frm.srcY, frm.width, frm.height,paint);
				}
			}
		}else if(frm.imageIndex != -2 && frm.imageIndex != -3 && frm.imageIndex != -4
				&& frm.imageIndex != -5 && frm.imageIndex != -6 && frm.imageIndex != -1){
			// Indices -1 to -6 draw nothing silently; any other negative index is passed to the
			// logger.
			Logger.log("drawAnimation() : \u4e0d\u6b63\u306a\u753b\u50cfID\u3067\u3059");
		}

	}
	
}
