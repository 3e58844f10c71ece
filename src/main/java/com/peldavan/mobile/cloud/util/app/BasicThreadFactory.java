/*
 * ThreadFactory configured through its Builder. The Builder collects a name pattern and a daemon
 * flag, and build() copies them into the factory. Each new thread is named from a counter shared
 * by all threads the factory makes. The daemon flag is applied to every thread.
 */
package com.peldavan.mobile.cloud.util.app;

import android.support.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class BasicThreadFactory implements ThreadFactory {
	private String nPattern;
	private boolean tDeamon;
	/**
	 * Starts at 0 and is atomic, so concurrent newThread calls get distinct numbers.
	 */
	private AtomicInteger num = new AtomicInteger();
	
	private BasicThreadFactory(Builder builder){
		this.nPattern = builder.namePattern;
		this.tDeamon = builder.deamon;
	}
	
	
	@Override
	public Thread newThread(@NonNull Runnable r) {
		Thread thread = new Thread(r);
		// A null or blank pattern yields "Thread-0", "Thread-1" and so on. Otherwise String.format
		// fills in the counter, e.g. "worker-%d" gives "worker-0".
		if(nPattern == null || "".equals(nPattern.trim())){
			thread.setName("Thread-"+num.getAndIncrement());
		}else{
			thread.setName(String.format(nPattern, num.getAndIncrement()));
		}
		thread.setDaemon(tDeamon);
		return thread;
	}


	public static class Builder{

		private String namePattern;
		/**
		 * Defaults to false, so threads are non-daemon unless deamon(true) is called.
		 */
		private boolean deamon;

		public Builder namingPattern(String pattern){
			this.namePattern = pattern;
			return this;
		}

		public Builder deamon(boolean isDeamon) {
			this.deamon = isDeamon;
			return this;
		}
		
		public ThreadFactory build(){
			return new BasicThreadFactory(this);
		}
	}

}
