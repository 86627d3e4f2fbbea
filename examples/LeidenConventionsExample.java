/*
 * Runs each command-line word through a syntax check and then through one shared interpreter. For
 * each word it prints the word, the checked or completed word (or the error message), the
 * conventions found, the word stripped of them, and a heuristic reading.
 */
import eldaTra.LeidenConventionsException;
import eldaTra.LeidenConventionsInterpreter;
import eldaTra.LeidenConventionsSyntaxAnalyser;

// Reads each word given on the command line in the Leiden Conventions:
// java -cp target/classes examples/LeidenConventionsExample.java 'a[[bc' 'ab(c)d'
public class LeidenConventionsExample {

	public static void main(String[] args) {
		// One interpreter serves every word, so setWord must come before its getters on each pass.
		LeidenConventionsInterpreter aLeidenConventionsInterpreter = new LeidenConventionsInterpreter();
		for (String word : args) {
			System.out.println("word:                " + word);
			try {
				System.out.println("checkSyntax:         " + new LeidenConventionsSyntaxAnalyser().checkSyntax(word));
			} catch (LeidenConventionsException e) {
				// A syntax error only prints its message, and the word is still interpreted below.
				System.out.println("checkSyntax:         " + e.getMessage());
			}
			aLeidenConventionsInterpreter.setWord(word);
			System.out.println("conventions:         " + aLeidenConventionsInterpreter.getConventions());
			System.out.println("without conventions: " + aLeidenConventionsInterpreter.getWordWithoutConventions());
			System.out.println("by heuristic:        " + aLeidenConventionsInterpreter.getWordByHeuristic());
			System.out.println();
		}
	}

}
