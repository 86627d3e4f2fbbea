/*
 * Holds the description of one kind of bracket: a name, the regular expression and the literal
 * text of its opening and closing bracket, the characters not allowed between them, the names of
 * conventions allowed inside it, and whether it is a double bracket. Values are set only by the
 * constructor and read through getters, since there are no setters.
 */
package eldaTra;

import java.util.ArrayList;
import java.util.List;

public class BracketType {

	/**
	 * A no-argument instance has empty strings and an empty list rather than nulls, so its getters
	 * never return null.
	 */
	private CharSequence name = "";
	private CharSequence openingBracketRegEx = "";
	private CharSequence openingBracketCharSeq = "";
	private CharSequence closingBracketRegEx = "";
	private CharSequence closingBracketCharSeq = "";
	private CharSequence invalidCharactersWithin = "";
	private List<CharSequence> validConventionsWithin = new ArrayList<CharSequence>();
	private boolean doubleBracket = false;
	
	public BracketType() {
		super();
	}

	public BracketType(CharSequence name, CharSequence openingBracketRegEx,
			CharSequence openingBracketCharSeq,
			CharSequence closingBracketRegEx, CharSequence closingBracketCharSeq,
			CharSequence invalidCharactersWithin,
			List<CharSequence> validConventionsWithin, boolean doubleBracket) {
		super();
		this.name = name;
		this.openingBracketRegEx = openingBracketRegEx;
		this.openingBracketCharSeq = openingBracketCharSeq;
		this.closingBracketRegEx = closingBracketRegEx;
		this.closingBracketCharSeq = closingBracketCharSeq;
		this.invalidCharactersWithin = invalidCharactersWithin;
		// The caller's list is stored as given, and getValidConventionsWithin returns that same
		// list, so a change made on either side is seen by both.
		this.validConventionsWithin = validConventionsWithin;
		this.doubleBracket = doubleBracket;
	}

	public CharSequence getName() {
		return name;
	}

	public CharSequence getOpeningBracketRegEx() {
		return openingBracketRegEx;
	}

	public CharSequence getOpeningBracketCharSeq() {
		return openingBracketCharSeq;
	}

	public CharSequence getClosingBracketRegEx() {
		return closingBracketRegEx;
	}

	public CharSequence getClosingBracketCharSeq() {
		return closingBracketCharSeq;
	}

	public CharSequence getInvalidCharactersWithin() {
		return invalidCharactersWithin;
	}

	public List<CharSequence> getValidConventionsWithin() {
		return validConventionsWithin;
	}

	public boolean isDoubleBracket() {
		return doubleBracket;
	}
	
}
