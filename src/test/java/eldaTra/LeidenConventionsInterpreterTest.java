/*
 * Tests the interpreter by setting a word and comparing what its getters return: the names of the
 * conventions, in the order they appear, the word with convention characters removed, and a
 * heuristic reading that leaves out letters marked as deleted. Within a test the one interpreter
 * field is reused, so each check calls setWord first.
 */
package eldaTra;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class LeidenConventionsInterpreterTest {

	private LeidenConventionsInterpreter aLeidenConventionsInterpreter = new LeidenConventionsInterpreter();

	@Test
	public void getConventionsNamesWhatTheWordHolds() {
		// Each word holds exactly one convention. The fourth word holds three backslashes once
		// Java escapes are undone.
		String[][] wordsAndConventions = {
			{"a[[b]]c", "deletion by writer"},
			{"a<b>c", "correction by editor"},
			{"a{b}c", "deletion by editor"},
			{"a(b)c", "expansion of abbreviation"},
			{"a[\\\\\\]b", "unsure restorable deleted letters"},
			{"a[---]b", "restorable gap of unknown extent"},
			{"a[------]b", "restorable gap of a whole line"},
			{"a[--c5--]b", "restorable gap of estimated extent"},
			{"a------b", "gap of lines unknown number"},
			{"a[...]b", "not restorable gap of known extent"},
			{"a[..c5..]b", "not restorable gap of estimated extent"},
			{"a[b]c", "restoration of gap by editor"},
			{"a+b", "not restorable traces of letters"}};
		for (String[] wordAndConvention : wordsAndConventions) {
			aLeidenConventionsInterpreter.setWord(wordAndConvention[0]);
			assertEquals(wordAndConvention[0], Arrays.asList(wordAndConvention[1]), aLeidenConventionsInterpreter.getConventions());
		}
		// Two conventions in one word come back in the order they appear.
		aLeidenConventionsInterpreter.setWord("a[[b]]<c>");
		assertEquals(Arrays.asList("deletion by writer", "correction by editor"), aLeidenConventionsInterpreter.getConventions());
		// A stray closing bracket names no convention and gives an empty list rather than an
		// exception.
		aLeidenConventionsInterpreter.setWord("a]b");
		assertEquals(Arrays.asList(), aLeidenConventionsInterpreter.getConventions());
	}

	@Test
	public void getWordWithoutConventionsRemovesEveryConventionCharacter() {
		aLeidenConventionsInterpreter.setWord("[[a[b]]]");
		assertEquals("ab", aLeidenConventionsInterpreter.getWordWithoutConventions().toString());
		// An unclosed opening bracket is still stripped. getWordByConventions keeps the word as
		// given, while checkSyntax completes it to a[[bc]].
		aLeidenConventionsInterpreter.setWord("a[[bc");
		assertEquals("abc", aLeidenConventionsInterpreter.getWordWithoutConventions().toString());
		assertEquals("a[[bc", aLeidenConventionsInterpreter.getWordByConventions().toString());
	}

	@Test
	public void getWordByHeuristicLeavesOutDeletedLetters() {
		// The pairs show the rules. A deletion left open runs to the end, so x[[ab]]y[[cd gives
		// xy. Restored letters stay while gaps go, so a[bc]d[---] gives abcd. A stray closing
		// bracket leaves the word unchanged.
		String[][] wordsAndReadings = {
			{"a[[bc]]d", "ad"},
			{"a{b(c)}d", "ad"},
			{"[[a[b]]]c", "c"},
			{"x[[ab]]y[[cd", "xy"},
			{"a[bc]d[---]", "abcd"},
			{"a<b>]c", "a<b>]c"}};
		for (String[] wordAndReading : wordsAndReadings) {
			aLeidenConventionsInterpreter.setWord(wordAndReading[0]);
			assertEquals(wordAndReading[1], aLeidenConventionsInterpreter.getWordByHeuristic().toString());
		}
	}

}
