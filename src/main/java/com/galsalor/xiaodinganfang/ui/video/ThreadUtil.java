/*
 * Runs caller-supplied Thread objects as plain Runnables on three static pools, gated by an
 * integer status kept per id in a shared map. startExecute hands the task to one fixed pool of
 * five only when the id's status is unset, 0 or 3. endExecute hands it to a second fixed pool of
 * five only when the status is 1, then marks it 2. release goes to an unbounded cached pool with
 * no check, and callers move statuses along through setThreadStatus. Every public method is
 * synchronized on the class, so a status check and its submission cannot interleave with another
 * call.
 */
package com.galsalor.xiaodinganfang.ui.video;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {

    private static ConcurrentHashMap<Integer,Integer> threadStatus=new ConcurrentHashMap<>();
    private static ExecutorService startExecutorService=Executors.newFixedThreadPool(5);

    private static ExecutorService stopExecutorService=Executors.newFixedThreadPool(5);

    private static ExecutorService releaseExecutorService=Executors.newCachedThreadPool();

    private static int threadId=0;

    /**
     * Returns the current value, then increments it, so the first call yields 0.
     */
    public synchronized static int getNextThreadId(){
        return threadId++;
    }

    public synchronized static void startExecute(int threadId,Thread thread){
        Integer status=threadStatus.get(threadId);

        System.out.println("--------------------ThreadUtil startExecute------------");

        System.out.println("ThreadUtil startExecute: "+threadId+"_"+status);
        System.out.println("--------------------ThreadUtil startExecute------------");

        // The null test comes first and short-circuits, so the unboxing in the later comparisons
        // never sees null.
        if(status==null||status==0||status==3) {
            startExecutorService.execute(thread);
        }

    }

    public synchronized static void endExecute(int threadId,Thread thread) {
        Integer status=threadStatus.get(threadId);

        System.out.println("--------------------ThreadUtil endExecute------------");

        System.out.println("ThreadUtil endExecute: "+threadId+"_"+status);
        System.out.println("--------------------ThreadUtil endExecute------------");

        if(status!=null&&status==1) {
            stopExecutorService.execute(thread);
            // Setting 2 makes a repeated endExecute for the same id do nothing until someone sets
            // the status back to 1.
            threadStatus.put(threadId, 2);
        }
    }

    public synchronized static void setThreadStatus(int threadId,int status){

        System.out.println("--------------------ThreadUtil setThreadStatus------------");

        System.out.println("ThreadUtil setThreadStatus: "+threadId+"_"+status);
        System.out.println("--------------------ThreadUtil setThreadStatus------------");


        threadStatus.put(threadId,status);
    }

    public synchronized static void release(Thread thread){
        System.out.println("--------------------ThreadUtil setThreadStatus------------");

        System.out.println("ThreadUtil release: "+true);
        System.out.println("--------------------ThreadUtil setThreadStatus------------");

        releaseExecutorService.execute(thread);
    }

}
