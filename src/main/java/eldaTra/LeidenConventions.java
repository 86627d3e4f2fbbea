package eldaTra;

import java.util.List;

/**
 * Reads one word marked up with Leiden conventions. Every query describes the word last passed to
 * setWord.
 */
public interface LeidenConventions {
	
	public void setWord(CharSequence word)
		/* the word including all Leiden conventions characters is stored */;
	
	public boolean isCorrectionByEditor() 
		/* returns true if the word contains a correction by the editor */;
	
	public boolean isDeletionByEditor() 
		/* returns true if the word contains a deletion by the editor */;
	
	public boolean isExpansionOfAbbreviation() 
		/* return true if the word contains an expansion of an abbreviation */;
	
	public boolean isDeletionByWriter() 
		/* returns true if the word contains a deletion by the writer */;
	
	public boolean isRestorationOfGapByEditor() 
		/* returns true if the word contains a restoration of a gap by the editor */;
	
	public boolean isUnsureRestorableDeletedLetters() 
		/* returns true if the word contains unsure restorable deleted letters */;
	
	/**
	 * The gap and traces queries each report whether the stored word contains that kind of marker,
	 * as the commented queries above do.
	 */
	public boolean isRestorableGapOfUnknownExtent() ;
	
	public boolean isRestorableGapOfAWholeLine() ;
	
	public boolean isRestorableGapOfEstimatedExtent() ;
	
	public boolean isGapOfLinesUnknownNumber() ;
	
	public boolean isNotRestorableGapOfKnownExtent() ;
	
	public boolean isNotRestorableGapOfEstimatedExtent() ;
	
	public boolean isNotRestorableTracesOfLetters() ;
	
	/**
	 * Each entry names one convention, so a word with several conventions yields several entries.
	 */
	public List<CharSequence> getConventions() 
		/* returns the types of Leiden Conventions contained in the word as a list,
		   for example, "correction by editor", "deletion by writer" */;
	
	public CharSequence getWordByConventions() 
		/* returns the original word as provided to setWord */; 
	
	public CharSequence getWordByHeuristic() 
		/* return the original word in transliteration as a heuristic best guess */;
	
	public CharSequence getWordWithoutConventions() 
		/* returns the original input with all characters
		   that have a special meaning according to Leiden-Conventions
		   removed */;

}
