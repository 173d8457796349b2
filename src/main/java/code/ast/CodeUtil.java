package code.ast;

/*
 * This class contains utility code common to all the java classes.
 * 
 * */
public class CodeUtil {

	/*
	 * Add one level of tab to the given code.
	 * Returns the tabbed code.
	 * */
	public static String insertTab(String code) {
		String newString = "";
		// split drops trailing empty lines, e.g. "a\nb\n" becomes "\ta\n\tb\n"; output always ends
		// with a newline.
		for (String line: code.split("\n"))
			newString += "\t" + line + "\n";
		return newString;
	}
}
