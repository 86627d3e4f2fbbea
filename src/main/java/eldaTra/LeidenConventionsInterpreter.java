/*
 * Detects which Leiden-convention markers occur in one transliterated word and derives plain
 * readings of it. setWord stores the word, clears every flag and passes the word to the syntax
 * analyser. The analyser's returned text becomes completedInput, and findConventions sets the
 * per-convention flags from it. Every getter, getConventions and both word-stripping methods read
 * that shared state. The regex constants are applied in a fixed order, and each recognised marker
 * is removed before the more general single-bracket and plus patterns are tried. Call setWord
 * before anything else; until then every flag is false and both inputs are empty.
 */
package eldaTra;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class LeidenConventionsInterpreter implements LeidenConventions {

	/**
	 * Each bracket pattern needs at least one character inside, and that first character may not
	 * be the closing bracket, so "<ab>" matches but "<>" does not; the content after the first
	 * character may not contain '+', and the greedy run backtracks to the last closing bracket
	 * before any '+'.
	 */
	private static final CharSequence angleBrackets = "<[^>][^\\+]*>";
	private static final CharSequence braceBrackets = "\\{[^\\}][^\\+]*\\}";
	/**
	 * The double-bracket form of the same rule, for example "[[ab]]"; findConventions tests it
	 * before the single squareBrackets pattern.
	 */
	private static final CharSequence doubleSquareBrackets = "\\[{2}[^\\]][^\\+]*\\]{2}";
	private static final CharSequence squareBrackets = "\\[[^\\]][^\\+]*\\]";
	private static final CharSequence roundBrackets = "\\([^\\)][^\\+]*\\)";
	/**
	 * A run of one or more backslash characters between square brackets.
	 */
	private static final CharSequence squareBracketsBackslashes = "\\[[\\\\]+\\]";
	private static final CharSequence squareBracketsThreeDashes = "\\[-{3}\\]";
	private static final CharSequence squareBracketsSixDashes = "\\[-{6}\\]";
	/**
	 * Two dashes, the letter 'c', one or two digits and two dashes inside square brackets, for
	 * example "[--c12--]".
	 */
	private static final CharSequence squareBracketsDashesNumber = "\\[--c[0-9]{1,2}--\\]";
	/**
	 * Six dashes anywhere, with or without brackets; findConventions removes "[------]" first, so
	 * only bare runs count here.
	 */
	private static final CharSequence sixDashes = "-{6}";
	private static final CharSequence squareBracketsDots= "\\[\\.+\\]";
	/**
	 * Unlike squareBracketsDots, the second '.' and the closing ".." are unescaped and match any
	 * character, and 'c' may repeat; "[..c5..]" matches.
	 */
	private static final CharSequence squareBracketsDotsNumber = "\\[\\..c+[0-9]{1,2}..\\]";
	private static final CharSequence pluses = "\\+";
	
	/**
	 * originalInput is kept verbatim for getWordByConventions. completedInput is the analyser's
	 * output, or the raw word if the analyser throws, and it is the text the flags and the
	 * stripping methods work on.
	 */
	private CharSequence originalInput = "";
	private CharSequence completedInput = "";

	private LeidenConventionsSyntaxAnalyser aLeidenConventionsSyntaxAnalyser = null;
	
	/**
	 * One flag per convention, assigned in findConventions and read by the is-getters,
	 * getConventions and the stripping methods.
	 */
	private boolean containsCorrectionByEditor = false;
	private boolean containsDeletionByEditor = false;
	private boolean containsExpansionOfAbbreviation = false;
	private boolean containsDeletionByWriter = false;
	private boolean containsRestorationOfGapByEditor = false;
	private boolean containsUnsureRestorableDeletedLetters = false;
	private boolean containsRestorableGapOfUnknownExtent= false;
	private boolean containsRestorableGapOfAWholeLine= false;
	private boolean containsRestorableGapOfEstimatedExtent = false;
	private boolean containsGapOfLinesUnknownNumber = false;
	private boolean containsNotRestorableGapOfKnownExtent = false;
	private boolean containsNotRestorableGapOfEstimatedExtent = false;
	private boolean containsNotRestorableTracesOfLetters = false;
		
	public LeidenConventionsInterpreter() {
		super();
		aLeidenConventionsSyntaxAnalyser = new LeidenConventionsSyntaxAnalyser();
	}
	
	/**
	 * If checkSyntax throws, the message is printed and completedInput stays the raw word; because
	 * reset already ran, every flag stays false, and the stripping methods then return the word
	 * unchanged.
	 */
	public void setWord(CharSequence word) {
		originalInput = word;
		completedInput = word;
		// Clearing must happen before checkSyntax, because findConventions is skipped on failure
		// and the previous word's flags would otherwise survive.
		reset();
		try {
			completedInput = aLeidenConventionsSyntaxAnalyser.checkSyntax(originalInput);
			findConventions(completedInput);
		} catch (LeidenConventionsException e) {
			System.out.println(e.toString());
		}
	}
	
	/**
	 * Used by getWordByHeuristic on text derived from completedInput; the flags are found directly
	 * on the given text.
	 */
	protected void setWordWithoutCheckingSyntax(CharSequence word) {
		originalInput = word;
		completedInput = word;
		reset();
		findConventions(completedInput);	
	}
	
	public boolean isCorrectionByEditor() {
		return containsCorrectionByEditor;
	}

	public boolean isDeletionByEditor() {
		return containsDeletionByEditor;
	}
	
	public boolean isExpansionOfAbbreviation() {
		return containsExpansionOfAbbreviation;
	}
	
	public boolean isDeletionByWriter() {
		return containsDeletionByWriter;
	}

	public boolean isRestorationOfGapByEditor() {
		return containsRestorationOfGapByEditor;
	}
	
	public boolean isUnsureRestorableDeletedLetters() {
		return containsUnsureRestorableDeletedLetters;
	}
	
	public boolean isRestorableGapOfUnknownExtent() {
		return containsRestorableGapOfUnknownExtent;
	}
	
	public boolean isRestorableGapOfAWholeLine() {
		return containsRestorableGapOfAWholeLine;
	}
	
	public boolean isRestorableGapOfEstimatedExtent() {
		return containsRestorableGapOfEstimatedExtent;
	}
	
	public boolean isGapOfLinesUnknownNumber() {
		return containsGapOfLinesUnknownNumber;
	}
	
	public boolean isNotRestorableGapOfKnownExtent() {
		return containsNotRestorableGapOfKnownExtent;
	}
	
	public boolean isNotRestorableGapOfEstimatedExtent() {
		return containsNotRestorableGapOfEstimatedExtent;
	}
	
	public boolean isNotRestorableTracesOfLetters() {
		return containsNotRestorableTracesOfLetters;
	}
	
	/**
	 * Builds a new list on each call, in this fixed order rather than the order of the is-getters,
	 * and the list is empty when no flag is set. For "[[ab]]c(d)" it holds "deletion by writer"
	 * and then "expansion of abbreviation".
	 */
	public List<CharSequence> getConventions() {
		List<CharSequence> conventionsContainedInInput = new ArrayList<CharSequence>();
		if(containsDeletionByWriter)
			conventionsContainedInInput.add("deletion by writer");
		if(containsCorrectionByEditor)
			conventionsContainedInInput.add("correction by editor");
		if(containsDeletionByEditor)
			conventionsContainedInInput.add("deletion by editor");
		if(containsExpansionOfAbbreviation)
			conventionsContainedInInput.add("expansion of abbreviation");
		if(containsUnsureRestorableDeletedLetters)
			conventionsContainedInInput.add("unsure restorable deleted letters");
		if(containsRestorableGapOfUnknownExtent)
			conventionsContainedInInput.add("restorable gap of unknown extent");
		if(containsRestorableGapOfAWholeLine)
			conventionsContainedInInput.add("restorable gap of a whole line");
		if(containsRestorableGapOfEstimatedExtent)
			conventionsContainedInInput.add("restorable gap of estimated extent");
		if(containsGapOfLinesUnknownNumber)
			conventionsContainedInInput.add("gap of lines unknown number");
		if(containsNotRestorableGapOfKnownExtent)
			conventionsContainedInInput.add("not restorable gap of known extent");
		if(containsNotRestorableGapOfEstimatedExtent)
			conventionsContainedInInput.add("not restorable gap of estimated extent");
		if(containsRestorationOfGapByEditor)
			conventionsContainedInInput.add("restoration of gap by editor");
		if(containsNotRestorableTracesOfLetters)
			conventionsContainedInInput.add("not restorable traces of letters");
		return conventionsContainedInInput;
	}
	
	public CharSequence getWordByConventions() {
		return originalInput;
	}
	
	// letters deleted by the writer ([[ ]], also closing as ]]]) or by the editor ({ }) are left out, the other conventions are read as without them
	public CharSequence getWordByHeuristic() {
		// With neither deletion there is nothing to drop, so the result equals
		// getWordWithoutConventions; this includes the failed-syntax case, where all flags are
		// false.
		if(!containsDeletionByWriter && !containsDeletionByEditor)
			return getWordWithoutConventions();
		// A fresh interpreter re-detects the conventions that remain once the deletions are cut
		// out, so only their markers are stripped next, and it does so without the syntax check.
		// For "ab{c}(d)" the reduced text "ab(d)" yields "abd".
		LeidenConventionsInterpreter wordWithoutDeletions = new LeidenConventionsInterpreter();
		wordWithoutDeletions.setWordWithoutCheckingSyntax(completedInput.toString().replaceAll("\\[{2}.+?\\]{2,3}", "").replaceAll("\\{[^\\}]+\\}", ""));
		return wordWithoutDeletions.getWordWithoutConventions();
	}
	
	/**
	 * Removes only the marker characters of conventions whose flag is set. Paired brackets keep
	 * their content, but gap and uncertainty markers are dropped whole. For "a[bc]d" only the
	 * restoration flag is set, and the result is "abcd".
	 */
	public CharSequence getWordWithoutConventions() {
		String inputWithoutConventions = completedInput.toString();
		if(containsDeletionByWriter) {
			inputWithoutConventions = inputWithoutConventions.replaceAll("\\[{2}", "");
			inputWithoutConventions = inputWithoutConventions.replaceAll("\\]{2}", "");
		}
		if(containsCorrectionByEditor) {
			inputWithoutConventions = inputWithoutConventions.replaceAll("<", "");
			inputWithoutConventions = inputWithoutConventions.replaceAll(">", "");
		}
		if(containsDeletionByEditor) {
			inputWithoutConventions = inputWithoutConventions.replaceAll("\\{", "");
			inputWithoutConventions = inputWithoutConventions.replaceAll("\\}", "");
		}
		if(containsExpansionOfAbbreviation) {
			inputWithoutConventions = inputWithoutConventions.replaceAll("\\(", "");
			inputWithoutConventions = inputWithoutConventions.replaceAll("\\)", "");
		}
		if(containsUnsureRestorableDeletedLetters) {
			inputWithoutConventions = inputWithoutConventions.replaceAll(squareBracketsBackslashes.toString(), "");
		}
		if(containsRestorableGapOfUnknownExtent) {
			inputWithoutConventions = inputWithoutConventions.replaceAll(squareBracketsThreeDashes.toString(), "");
		}
		if(containsRestorableGapOfAWholeLine) {
			inputWithoutConventions = inputWithoutConventions.replaceAll(squareBracketsSixDashes.toString(), "");
		}
		if(containsRestorableGapOfEstimatedExtent) {
			inputWithoutConventions = inputWithoutConventions.replaceAll(squareBracketsDashesNumber.toString(), "");
		}
		if(containsGapOfLinesUnknownNumber) {
			// Runs after "[------]" is gone, so here it removes only bare dash runs; a run of
			// seven dashes leaves one.
			inputWithoutConventions = inputWithoutConventions.replaceAll(sixDashes.toString(), "");
		}
		if(containsNotRestorableGapOfKnownExtent) {
			inputWithoutConventions = inputWithoutConventions.replaceAll(squareBracketsDots.toString(), "");
		}
		if(containsNotRestorableGapOfEstimatedExtent) {
			inputWithoutConventions = inputWithoutConventions.replaceAll(squareBracketsDotsNumber.toString(), "");
		}
		// Runs after every bracketed gap pattern; if it ran earlier it would turn "[---]" into a
		// bare "---" that no later step removes.
		if(containsRestorationOfGapByEditor) {
			inputWithoutConventions = inputWithoutConventions.replaceAll("\\[", "");
			inputWithoutConventions = inputWithoutConventions.replaceAll("\\]", "");
		}
		if(containsNotRestorableTracesOfLetters) {
			// Every '+' in the word is removed, wherever it stands.
			inputWithoutConventions = inputWithoutConventions.replaceAll(pluses.toString(), "");
		}
		return inputWithoutConventions;
	}
	
	// matched convention characters are stripped so that later, more general patterns do not match them again
	protected void findConventions(CharSequence testInput) {	
		// The stripped text lives only in the local testInput, and completedInput is left
		// unchanged for the stripping methods. For "[[ab]]c[---]" the double brackets are cut to
		// give "abc[---]"; the unknown-extent gap is then found and cut, giving "abc", and
		// squareBrackets no longer matches.
		containsDeletionByWriter = isFindMatch(doubleSquareBrackets, testInput);
		if(containsDeletionByWriter) {
			testInput = testInput.toString().replaceAll("\\[{2}", "");
			testInput = testInput.toString().replaceAll("\\]{2}", "");
		}
		// Angle, brace and round brackets are only detected here, not stripped, because no later
		// pattern uses those characters.
		containsCorrectionByEditor = isFindMatch(angleBrackets, testInput);
		containsDeletionByEditor = isFindMatch(braceBrackets, testInput);
		containsExpansionOfAbbreviation = isFindMatch(roundBrackets, testInput);
		containsUnsureRestorableDeletedLetters = isFindMatch(squareBracketsBackslashes, testInput);
		if(containsUnsureRestorableDeletedLetters) {
			testInput = testInput.toString().replaceAll(squareBracketsBackslashes.toString(), "");
		}
		containsRestorableGapOfUnknownExtent = isFindMatch(squareBracketsThreeDashes, testInput);
		if(containsRestorableGapOfUnknownExtent) {
			testInput = testInput.toString().replaceAll(squareBracketsThreeDashes.toString(), "");
		}
		containsRestorableGapOfAWholeLine = isFindMatch(squareBracketsSixDashes, testInput);
		if(containsRestorableGapOfAWholeLine) {
			testInput = testInput.toString().replaceAll(squareBracketsSixDashes.toString(), "");
		}
		containsRestorableGapOfEstimatedExtent = isFindMatch(squareBracketsDashesNumber, testInput);
		if(containsRestorableGapOfEstimatedExtent) {
			testInput = testInput.toString().replaceAll(squareBracketsDashesNumber.toString(), "");
		}
		// Tested after "[------]" was removed, and not itself stripped.
		containsGapOfLinesUnknownNumber = isFindMatch(sixDashes, testInput);
		containsNotRestorableGapOfKnownExtent = isFindMatch(squareBracketsDots, testInput);
		if(containsNotRestorableGapOfKnownExtent) {
			testInput = testInput.toString().replaceAll(squareBracketsDots.toString(), "");
		}
		containsNotRestorableGapOfEstimatedExtent = isFindMatch(squareBracketsDotsNumber, testInput);
		if(containsNotRestorableGapOfEstimatedExtent) {
			testInput = testInput.toString().replaceAll(squareBracketsDotsNumber.toString(), "");
		}
		// Tested last among the bracket patterns, so it sees only the square brackets left after
		// every specific gap marker was removed; any remaining "[x]" counts as a restoration.
		containsRestorationOfGapByEditor = isFindMatch(squareBrackets, testInput);
		containsNotRestorableTracesOfLetters = isFindMatch(pluses, testInput);
	}
	
	private void reset() {
		containsCorrectionByEditor = false;
		containsDeletionByEditor = false;
		containsExpansionOfAbbreviation = false;
		containsDeletionByWriter = false;
		containsRestorationOfGapByEditor = false;
		containsUnsureRestorableDeletedLetters = false;
		containsRestorableGapOfUnknownExtent = false;
		containsRestorableGapOfAWholeLine = false;
		containsRestorableGapOfEstimatedExtent = false;
		containsGapOfLinesUnknownNumber = false;
		containsNotRestorableGapOfKnownExtent = false;
		containsNotRestorableGapOfEstimatedExtent = false;
		containsNotRestorableTracesOfLetters = false;
	}
	
	/**
	 * find() succeeds on a match anywhere in the input, not only on the whole word, and the
	 * pattern is compiled again on every call.
	 */
	private static boolean isFindMatch(CharSequence aRegEx, CharSequence testInput) {
		return Pattern.compile(aRegEx.toString()).matcher(testInput).find();
	}
	
}
