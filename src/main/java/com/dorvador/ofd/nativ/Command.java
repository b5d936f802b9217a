package com.dorvador.ofd.nativ;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.commons.io.IOUtils;

/**
 * Runs an executable file as a child process and returns its exit code. execute checks that the
 * file exists and can run, builds the command line with the absolute path first, merges stderr
 * into stdout, and can start a thread that passes each output line to an Echo. It then either
 * waits with no limit or polls until a deadline, and it destroys the process in the finally block
 * on every path. runAndWait is the untimed form and discards the output.
 */
public class Command {
	
	public interface Echo {
		void line(String line);
	}
	
	/** 丢弃应用程序输出 */
	public static Echo LogEcho = new Echo() {
		// Ignores every line; passing this echo still drains the process output, while passing
		// null leaves the output unread.
		public void line(String line) {
		}
	};
	
	/**
	 * run and wait command
	 * @param command
	 * @param arguments
	 * @return ret
	 * @throws IOException
	 */
	public static int runAndWait(String command, String... arguments) throws IOException {
		try {
			// Passing -1 selects the unlimited wait; a TimeoutException from execute is turned
			// into an IOException here.
			return execute(command, arguments == null ? null : Arrays.asList(arguments), -1, LogEcho);
		} catch (TimeoutException e) {
			throw new IOException("Application execute interrupted");
		}
	}
	
	/**
	 * 执行应用程序
	 * @param command
	 * @param arguments 为 null 表示不为应用程序提供参数；应用程序路径总在命令首位：[command] [arguments...]
	 * @param timeoutMillis &gt; 0 时最多等待指定毫秒数，否则一直等待到应用退出为止
	 * @param echo 输出回显，为 null 时不读取输出
	 * @return 进程退出码
	 * @throws IOException
	 * @throws TimeoutException 如果等待超时，且未退出则抛出
	 */
	public static int execute(String command, List<String> arguments, long timeoutMillis, Echo echo) throws IOException, TimeoutException {
		File commandFile  = new File(command);
		if(!commandFile.exists()){
			throw new FileNotFoundException("Application not exist");
		}
		if(!commandFile.canExecute()){
			throw new IOException("Application can not execute");
		}
		/* 构建命令参数 */
		List<String> commands = new ArrayList<String>();

		// Using the absolute path keeps the command independent of the working directory that
		// ProcessBuilder runs in.
		commands.add(commandFile.getAbsolutePath());
		if(arguments != null) {
			commands.addAll(arguments);
		}

		final ProcessBuilder builder =new ProcessBuilder(commands);
		/** 结合错误流和输入流（使用输入流读取外部程序输出内容） */
		builder.redirectErrorStream(true);
		/** 当应用程序中不指定文件路径时，以下代码可不指定默认路径（ProcessBuilder 默认在应用程序工作目录中执行） */
		if(builder.directory() != null) {
		}
		/** 启动应用程序 */
		final Process process = builder.start();
		try {
			if(echo != null){
				/** 启动控制台回显线程 */
				new Thread("Echo") {
					@Override
					public void run() {
						BufferedReader reader = null;
						try {
							// Output is decoded with the platform default charset.
							reader = new BufferedReader(new InputStreamReader(process.getInputStream(), Charset.defaultCharset()));
							for (String line = reader.readLine(); line != null ; line = reader.readLine()) {
								// Each line is lower-cased with the English locale and trimmed
								// before echo receives it, so callers never see the original case
								// or surrounding spaces.
								String cmd = line.toLowerCase(Locale.ENGLISH).trim();
								echo.line(cmd);
							}
						} catch (IOException e) {
							// Ignore exception, stands process is destroyed.
						}finally{
							IOUtils.closeQuietly(reader);
						}
					}
				}.start();
			}
			/** 如果指定了超时时间，则等待指定时间后，退出 */
			if (timeoutMillis > 0) {
				long nanos = System.nanoTime();	/** 当前时间 */
				long timeoutNanos = TimeUnit.MILLISECONDS.toNanos(timeoutMillis);
				for (; ; ) { /** 如果时间未到或未退出时 */
					try {
						return process.exitValue();
					} catch (IllegalThreadStateException ignore) {
						/** 如果未到达超时时间或一直未退出 */
						if (timeoutNanos > 0) {
							// Each poll sleeps for at most 100 ms, or for the remaining time plus
							// 1 ms when that is smaller; with 30 ms left, it sleeps 31 ms.
							Thread.sleep(Math.min(TimeUnit.NANOSECONDS.toMillis(timeoutNanos) + 1, 100));
						}
						// The remaining time is recomputed from the start timestamp on each pass,
						// so oversleeping does not build up across polls.
						timeoutNanos = TimeUnit.MILLISECONDS.toNanos(timeoutMillis) -(System.nanoTime() - nanos);
		                if (timeoutNanos <= 0) {	/** 如果超时时间到达 */
		                	break;
		                }
					}
				}
			} else {	/** 一直等到应用程序正常退出 */
				process.waitFor();
			}
			/** 如果超时，但应用程序未正常退出 */
			try {
				// After the timed loop gives up, the process gets one last exit check, and if it
				// is still running a TimeoutException follows.
				return process.exitValue();
			} catch (IllegalThreadStateException ignore) {
				throw new TimeoutException("Timeout but application is not exit");
			}
		} catch (InterruptedException e) {
			// An interrupted sleep or wait becomes an IOException, with the interruption kept as
			// its cause.
			throw new IOException("Application execute interrupted", e);
		}finally{
			// destroy runs on every path, including after a normal exit.
			process.destroy();
		}
	}
}
