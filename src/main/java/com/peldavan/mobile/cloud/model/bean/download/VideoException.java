/*
 * An IOException carrying a numeric download error code; getMessage returns the constructor's
 * message, not the superclass's.
 */
package com.peldavan.mobile.cloud.model.bean.download;

import java.io.IOException;

public class VideoException extends IOException{

	private static final long serialVersionUID = 5518854122015539678L;
	
	private int errCode;
	private String strMsg;
	public VideoException(int errCode, String msg){
		this.errCode = errCode;
		this.strMsg = msg;
	}
	
	public int getCode(){
		return this.errCode;
	}
	
	public String getMessage(){
		return this.strMsg;
	}

}
