/*
 * Turns a signed offset within a radius into a 0 to 255 value centred on 128, keeping the last
 * result in static fields. Also converts between four bytes and an int in both byte orders.
 */
package com.fendedor.utils;

public class DataUtils {

    private static final String TAG ="DataUtils";
	public static int left_right = 128;
	public static int forword_back = 128;

	/**
	 * bgR is rounded first. With radius 100, an offset of 50 gives (1 - 0.5) * 128 = 64 and -50
	 * gives 0.5 * 128 + 127 = 191, while offsets at or past the edge clamp to 0 or 255. A NaN
	 * offset matches no branch and returns the previous value.
	 */
	public static float getForword_back(float fbx, float bgR) {
		float fb = 0;
		float bgRF = Math.round(bgR);
		if (fbx == 0) {
			forword_back = 128;
		} else if (fbx > 0 && fbx < bgRF) {
			fb = fbx;
			forword_back = (int) ((1 - (fb / (bgRF))) * 128);
		} else if (fbx < 0 && fbx > -bgRF) {
			fb = fbx;
			forword_back = (int) ((fb / (-bgRF)) * 128 + 127);
		} else if ((fbx == -bgRF) || (fbx < -bgRF)) {
			forword_back = 255;
		} else if ((fbx == bgRF) || (fbx > bgRF)) {
			forword_back = 0;
		}

		return forword_back;
	}

	/**
	 * Mirror of getForword_back: with radius 100, 50 gives (1 + 0.5) * 128 = 192 and -50 gives 63,
	 * and the edges clamp to 255 and 0.
	 */
	public static float getLeft_right(float lry, float bgR) {
		float lr = 0;
		float bgRF = Math.round(bgR);
		if (lry == 0) {
			left_right = 128;
		} else if (lry > 0 && lry < bgRF) {
			lr = lry;
			left_right = (int) ((1 - (lr / (-bgRF))) * 128);
		} else if (lry < 0 && lry > -bgRF) {
			lr = lry;
			left_right = (int) ((lr / (bgRF)) * 128 + 127);
		} else if ((lry == -bgRF) || (lry < -bgRF)) {
			left_right = 0;
		} else if ((lry == bgRF) || (lry > bgRF)) {
			left_right = 255;
		}

		return left_right;
	}

	/**
	 * Little-endian: bytes 01 02 03 04 read as 0x04030201; offset + 3 must be inside the array.
	 */
	public static int bytesToInt(byte[] src, int offset) {
		return (src[offset] & 0xFF) | ((src[offset + 1] & 0xFF) << 8)
				| ((src[offset + 2] & 0xFF) << 16) | ((src[offset + 3] & 0xFF) << 24);
	}

	/**
	 * Big-endian: the same bytes read as 0x01020304.
	 */
	public static int bytesToInt2(byte[] src, int offset) {
		return ((src[offset] & 0xFF) << 24) | ((src[offset + 1] & 0xFF) << 16)
				| ((src[offset + 2] & 0xFF) << 8) | (src[offset + 3] & 0xFF);
	}

	
    /**
     * Inverse of bytesToInt, lowest byte first.
     */
    public static byte[] int2byte(int res) {  
        byte[] targets = new byte[4];  
  
        targets[0] = (byte) (res & 0xff);// 最低位  
        targets[1] = (byte) ((res >> 8) & 0xff);// 次低位  
        targets[2] = (byte) ((res >> 16) & 0xff);// 次高位  
        targets[3] = (byte) (res >>> 24);// 最高位,无符号右移。  
        return targets;
    }  
    
    /**
     * Bit i of b goes to array[i], lowest bit first.
     */
    public static byte[] getBooleanArray(byte b) {  
        byte[] array = new byte[8]; 
        for (int i = 0; i < 8; i++) {  
            array[i] = (byte) (b & 1);  
            b = (byte) (b >> 1);  
        }  
        return array;  
    }
    
    
    
    /**
     * Same result as bytesToInt(res, 0); res needs at least four bytes.
     */
    public static int byte2int(byte[] res) {
        // 一个byte数据左移24位变成0xaa000000，再右移8位变成0x00aa0000
      
        return (res[0] & 0xff) | ((res[1] << 8) & 0xff00) // | 表示按位或
                | ((res[2] << 24) >>> 8) | (res[3] << 24);
      }
    



}
