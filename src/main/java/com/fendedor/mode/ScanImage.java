/*
 * Plain holder for one media entry: photo and video paths, a file name, a size, an optional
 * bitmap, and two integers for load progress and completion mode. All of these are set through
 * constructors or setters without checks.
 */
package com.fendedor.mode;

import android.graphics.Bitmap;

public class ScanImage {

	private String photoPath;
	private String videoPath;
	private String filename;
	private int nSize;
	private Bitmap bitmap;
	private int loadprogress;
	private int completemode;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public ScanImage(String fileName, Bitmap bitmap) {
		this.filename = fileName;
		this.bitmap = bitmap;
	}

	public ScanImage() {
		super();
	}

	public ScanImage(String photoPath, String videoPath, String filename, int loadmode, int loadProgress) {
		super();
		this.photoPath = photoPath;
		this.videoPath = videoPath;
		this.filename = filename;
		this.completemode = loadmode;
		this.loadprogress = loadProgress;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public String getFilename() {
		return filename;
	}
	public void setLoadprogress(int loadprogress) {
		this.loadprogress = loadprogress;
	}

	public  int getLoadprogress() {
		return loadprogress;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setnSize(int nSize) {
		this.nSize = nSize;
	}

	public int getnSize() {
		return nSize;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	/**
	 * Reads the same field as getFilename, so the two spellings can be used interchangeably.
	 */
	public String getFileName() {
		return filename;
	}
	public void setFileName(String filename ) {
		this.filename = filename;
	}

	/**
	 * The load mode accessors read and write completemode, which is the value passed as loadmode
	 * to the five-argument constructor.
	 */
	public int getLoadmode() {
		return completemode;
	}

	public void setLoadmode(int loadmode) {
		this.completemode = loadmode;
	}

	public int getLoadProgress() {
		return loadprogress;
	}
	public void setLoadProgress(int LoadProgress) {
		this.loadprogress = LoadProgress;
	}


	/**
	 * Hashes by photo path only, so photoPath must be set before the object is hashed, for example
	 * as a map key; a null path throws NullPointerException.
	 */
	@Override
	public int hashCode() {
		return this.getPhotoPath().hashCode();
	}
}
