/*
 * Runs the converter as its host would: reads the .bas module named first on the command line,
 * prints the JS of each of its methods, then the callers of each, then each further argument as
 * an asset. With -Ddebug=true the JS is written in debug mode. After `mvn -B package`:
 *   java -cp target/classes example/Example.java example/Sample.bas site.css app.js
 */
import anywheresoftware.b4a.BA;
import com.ab.banano.BANano;
import com.ab.banano.BANanoAsset;
import com.ab.banano.BANanoMethod;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

public class Example {
	public static void main(String[] args) throws Exception {
		BA.debugMode = Boolean.getBoolean("debug");
		Path bas = Paths.get(args[0]);
		String source = new String(Files.readAllBytes(bas), StandardCharsets.UTF_8);
		String module = bas.getFileName().toString().replaceAll("(?i)\\.bas$", "");
		String typeModule = source.contains("Type=Class") ? "CLASS" : "";
		List<BANanoMethod> methods = BANano.ConvertModule(module, typeModule, source);
		for (BANanoMethod method : methods)
			System.out.println(method.Build(0, false));
		for (BANanoMethod method : methods)
			System.out.print(method.ToStringUsedBy());
		for (int i = 1; i < args.length; i++)
			System.out.print(new BANanoAsset(args[i]).ToString());
	}
}
