/*
 * Starts a new java process from the current java.home with the same class path and runs the given
 * class's main with the arguments. The process's stdout and stderr go to temporary files, which
 * are read once it ends and then deleted. file writes lines to a temporary file and returns its
 * path for use as a program argument.
 */
package progs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a main in its own JVM, as the README starts it, since the programs end in System.exit.
 */
public class Run {

    public final int exit;
    public final String out;
    public final String err;

    private Run(int exit, String out, String err) {
        this.exit = exit;
        this.out = out;
        this.err = err;
    }

    public static Run main(Class<?> program, String... args) throws Exception {
        List<String> command = new ArrayList<String>();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add(program.getName());
        for (String arg : args) {
            command.add(arg);
        }
        // Files hold the output, so the child never blocks on a full pipe while the test waits.
        Path out = Files.createTempFile("out", ".txt");
        Path err = Files.createTempFile("err", ".txt");
        Process process = new ProcessBuilder(command).redirectOutput(out.toFile()).redirectError(err.toFile()).start();
        // waitFor returns the exit code only after the process ends, so both files are complete
        // when they are read.
        int exit = process.waitFor();
        Run run = new Run(exit, Files.readString(out), Files.readString(err));
        Files.delete(out);
        Files.delete(err);
        return run;
    }

    /**
     * Writes lines into a new temporary file and returns its path.
     */
    public static String file(String... lines) throws Exception {
        Path path = Files.createTempFile("data", ".txt");
        // The file is removed when the test JVM exits, after every program that uses it has
        // finished.
        path.toFile().deleteOnExit();
        Files.write(path, List.of(lines));
        return path.toString();
    }
}
