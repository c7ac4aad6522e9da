/*
 * Static logging helpers that prefix each message with the calling class, method and line, read
 * from the current stack. The methods i, e and ePush all pass the same fixed TAG, the current host
 * and port of the NettyTcpClient singleton, and the prefixed message to LogReporter.
 */
package com.dalletor.imsdk.netty.core.util;

import com.dalletor.imsdk.netty.core.client.NettyTcpClient;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import unnamed.LogReporter;
import unnamed.ImChatSdk;

public class Logger {

    private static final String TAG = "『IM-NETTY』";

    private Logger() {
        //to do nothing
    }

    public static void d(String msg) {
        String tag = generateTag();
    }

    public static void e(String msg) {
        String tag = generateTag();
        LogReporter.getInstance().report(TAG, NettyTcpClient.getInstance().getCurrentHost(), NettyTcpClient.getInstance().getCurrentPort(), tag + msg);
    }

    public static void ePush(String msg) {
        String tag = generateTag();
        LogReporter.getInstance().report(TAG, NettyTcpClient.getInstance().getCurrentHost(), NettyTcpClient.getInstance().getCurrentPort(), tag + msg);
    }

    /**
     * 通过堆栈生成 tag
     * 格式：ClassName.methodName(Line:1):  
     */
    private static String generateTag() {
        // Index 0 is generateTag itself, 1 is the public Logger method, and 2 is its caller. Each
        // public method must call this directly, because an extra wrapper layer would shift the
        // frame and tag the wrong code.
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String callerClazzName = caller.getClassName();
        // The package is stripped, so "a.b.Foo" becomes "Foo"; a name with no dot gives
        // lastIndexOf -1 and keeps the whole name.
        callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
        // The result looks like "MsgTimeoutTimer.sendMsg(Line:101):  ", trailing spaces included,
        // which sets it apart from the message it prefixes.
        return String.format("%s.%s(Line:%d):  ", callerClazzName, caller.getMethodName(), caller.getLineNumber());
    }

    public static void i(String msg) {
        String tag = generateTag();
        LogReporter.getInstance().report(TAG, NettyTcpClient.getInstance().getCurrentHost(), NettyTcpClient.getInstance().getCurrentPort(), tag + msg);
    }

    private static void writeLog(String filename ,String con) {
        String logPath = ImChatSdk.getInstance().getContext().getExternalFilesDir("log").getPath();
        //路径不存在时，先创建文件夹
        try {
            File file = new File(logPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            FileWriter fw = new FileWriter(logPath+"/"+filename, true);//附加模式
            fw.write(con + "\r\n");//换行
            fw.flush();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
