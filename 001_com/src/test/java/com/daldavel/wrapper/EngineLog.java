package com.daldavel.wrapper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Reads the lines that the engine stand-in (libgame) appended to LIBGAME_LOG since mark(). */
public final class EngineLog {
	private static final File FILE = new File(System.getenv("LIBGAME_LOG"));
	private static long mark;

	public static void mark() {
		mark = FILE.length();
	}

	public static String since() throws Exception {
		byte[] all = Files.readAllBytes(FILE.toPath());
		return new String(all, (int) mark, all.length - (int) mark, StandardCharsets.UTF_8);
	}

	/** Waits up to 5 s for a line that the engine's threads write, and returns the log since mark(). */
	public static String waitFor(String line) throws Exception {
		for (int i = 0; i < 100 && !since().contains(line); i++)
			Thread.sleep(50);
		return since();
	}
}
