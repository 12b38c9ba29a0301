/*
 * Holds three fixed-size thread pools, for network images, server calls and local images, all
 * created together when the single shared instance is first requested. Callers submit work to the
 * public fields directly.
 */
package com.evmevia.app.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorServiceManager {
	
	public ExecutorService httpImageExecutorService;
	public ExecutorService serverExecutorService;
	public ExecutorService localImageExecutorService;
	
	public static final int IMAGE_TREAD_COUNT = 5;
	public static final int SERVER_TREAD_COUNT = 5;
	public static final int LOCAL_TREAD_COUNT = 5;
	
	private static ExecutorServiceManager instance;
	public static ExecutorServiceManager getInstance() {
		if (instance == null) {
			instance = new ExecutorServiceManager();
		}
		return instance;
	}
	
	private ExecutorServiceManager() {
		httpImageExecutorService = Executors.newFixedThreadPool(IMAGE_TREAD_COUNT);
		serverExecutorService = Executors.newFixedThreadPool(SERVER_TREAD_COUNT);
		localImageExecutorService = Executors.newFixedThreadPool(LOCAL_TREAD_COUNT);
	}
	
	/**
	 * Only the network image pool uses shutdownNow, which interrupts running tasks and drops
	 * queued ones; the other two stop accepting work but finish what is queued.
	 */
	public void shutDownNow() {
		httpImageExecutorService.shutdownNow();
		serverExecutorService.shutdown();
		localImageExecutorService.shutdown();
	}
	
}
