/*
 * Checks the bracket syntax of Leiden Conventions text and appends any missing closing brackets at
 * its end. The constructor defines five bracket types, each with opening and closing regexes, the
 * names of the types allowed inside it and a class of forbidden characters. It then sorts them
 * into static lists that all instances share. checkSyntax splits the input so that each [[...]]
 * segment becomes its own part, adds implicit closings to the last part only, and then checks each
 * part: double brackets first, and the single types only if no double bracket was found. Within a
 * type, brackets are paired by order of occurrence (nth opening with nth closing), not by depth,
 * and errors surface as LeidenConventionsException.
 */
package eldaTra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class for analysing syntax of Leiden Conventions sequences.
 * 
 */
public class LeidenConventionsSyntaxAnalyser {
    
    /**
     * These are regex fragments rather than literals: round, brace and square brackets are escaped
     * because they are regex metacharacters, while angle brackets need no escape.
     */
    private static final CharSequence openingAngleBracket = "<";
    private static final CharSequence closingAngleBracket = ">";
    private static final CharSequence openingRoundBracket = "\\(";
    private static final CharSequence closingRoundBracket = "\\)";
    private static final CharSequence openingBraceBracket = "\\{";
    private static final CharSequence closingBraceBracket = "\\}";
    private static final CharSequence openingSquareBracket = "\\[";
    private static final CharSequence closingSquareBracket = "\\]";
    /**
     * Matches exactly two consecutive brackets, so in "[[[" the first match covers only the first
     * two characters.
     */
    private static final CharSequence openingDoubleSquareBracket = "\\[{2}"; 
    private static final CharSequence closingDoubleSquareBracket = "\\]{2}";
    
    // String representing all conventions that occur in a Leiden Conventions notated text:
    private static final CharSequence allConventions = "[\\[\\]\\(\\)<>\\{\\}\\+]";
    
    /**
     * Maps each type's name to its type; checkBracketing resolves the names in a type's
     * allowed-within list through it, so those names must equal the names given in the
     * constructor.
     */
    private static Map<CharSequence, BracketType> bracketTypes = new HashMap<CharSequence, BracketType>();
    
    /**
     * These lists are static and are cleared and refilled by every constructor call, so all
     * instances share the most recently built types.
     */
    private static List<BracketType> doubleBrackets = new ArrayList<BracketType>();
    private static List<BracketType> singleBracketsWithNesting = new ArrayList<BracketType>();
    private static List<BracketType> singleBracketsWithoutNesting = new ArrayList<BracketType>();
    
    private BracketType doubleSquareBrackets = null;
    private BracketType squareBrackets = null;
    private BracketType angleBrackets = null;
    private BracketType braceBrackets = null;
    private BracketType roundBrackets = null;
    
    public LeidenConventionsSyntaxAnalyser () {
        List<BracketType> brackets = new ArrayList<BracketType>();
        
        // double square brackets
        CharSequence invalidCharWithin1 = "[" + allConventions + "&&[^" + openingSquareBracket + closingSquareBracket + openingBraceBracket + closingBraceBracket + openingRoundBracket + closingRoundBracket + "]]"; // all convention characters except convention characters between which double square brackets are allowed
        // The intersection class above leaves only <, > and + forbidden inside double square
        // brackets.
        List<CharSequence> validBracketsWithin1 = new ArrayList<CharSequence>();
        validBracketsWithin1.add("square");
        validBracketsWithin1.add("brace");
        validBracketsWithin1.add("round");
        // The final true marks this type as double, which routes it into doubleBrackets.
        doubleSquareBrackets = new BracketType("doubleSquare", openingDoubleSquareBracket, "[[", closingDoubleSquareBracket, "]]", invalidCharWithin1, validBracketsWithin1, true);
        
        // angle brackets
        CharSequence invalidCharWithin2 = "[" + allConventions + "&&[^" + openingRoundBracket + closingRoundBracket + "]]"; // all convention characters except ( ) within <>
        // After the intersection, every convention character except ( and ) is forbidden inside
        // angle brackets, and round is the only type checked recursively within them.
        List<CharSequence> validBracketsWithin2 = new ArrayList<CharSequence>();
        validBracketsWithin2.add("round");
        angleBrackets = new BracketType("angle", openingAngleBracket, "<", closingAngleBracket, ">", invalidCharWithin2, validBracketsWithin2, false);

        // brace brackets
        CharSequence invalidCharWithin3 = "[" + allConventions + "&&[^" + openingRoundBracket + closingRoundBracket + "]]"; // all convention characters except ( ) within {}
        List<CharSequence> validBracketsWithin3 = new ArrayList<CharSequence>();
        validBracketsWithin3.add("round");
        braceBrackets = new BracketType("brace", openingBraceBracket, "{", closingBraceBracket, "}", invalidCharWithin3, validBracketsWithin3, false);

        // square brackets
        CharSequence invalidCharWithin4 = "[" + allConventions + "&&[^" + openingRoundBracket + closingRoundBracket + "]]"; // all convention characters except ( ) within []
        List<CharSequence> validBracketsWithin4 = new ArrayList<CharSequence>();
        validBracketsWithin4.add("round");
        squareBrackets = new BracketType("square", openingSquareBracket, "[", closingSquareBracket, "]", invalidCharWithin4, validBracketsWithin4, false);

        // round brackets: 
        CharSequence invalidCharWithin5 = allConventions; // all convention characters in round brackets
        // An empty list puts round brackets into singleBracketsWithoutNesting, and nothing is
        // checked recursively inside them.
        List<CharSequence> validBracketsWithin5 = new ArrayList<CharSequence>();
        roundBrackets = new BracketType("round", openingRoundBracket, "(", closingRoundBracket, ")", invalidCharWithin5, validBracketsWithin5, false);
        
        // The order of this list fixes the checking order within each group: angle, then brace,
        // then square among the nesting types.
        brackets.clear();
        brackets.add(doubleSquareBrackets);
        brackets.add(angleBrackets);
        brackets.add(braceBrackets);
        brackets.add(squareBrackets);
        brackets.add(roundBrackets);
        
        createListsOfBrackets(brackets);
    }
    
    /**
     * Checks the syntax of a (full or partial) Leiden Conventions sequence.
     * 
     * @param seq A character sequence.
     * @return A character sequence equal to seq, with the implicit closing brackets added if they were missing.
     * @throws LeidenConventionsException If the bracketing of the sequence is invalid, with an exception message that describes the error.
     */
    public CharSequence checkSyntax(CharSequence seq) throws LeidenConventionsException {
        
        // disassemble input sequence into parts
        List<CharSequence> parts = disassembleCharSeq(seq);
        
        // add implicit closing brackets to last part
        parts.set(parts.size() - 1, addImplicitClosingBrackets(parts.get(parts.size() - 1)));
        
        // disassemble each part further and check the bracketing syntax
        for (int i = 0; i < parts.size(); i++) {
            // Set when the part contains a double bracket. The types inside it are then checked
            // recursively from within checkBracketing, so the single-bracket passes are skipped
            // for that part.
            boolean finished = false;
            
            for (int j = 0; j < doubleBrackets.size(); j++) {
                boolean foundBracket = checkBracketing(doubleBrackets.get(j), parts.get(i));
                if (foundBracket) {
                    finished = true;
                    break;
                }
            }
            // Return values are ignored here; only the exceptions thrown by checkBracketing
            // matter.
            if (!finished) for (int j = 0; j < singleBracketsWithNesting.size(); j++) {
                checkBracketing(singleBracketsWithNesting.get(j), parts.get(i));
            }
            if (!finished) for (int j = 0; j < singleBracketsWithoutNesting.size(); j++) {
                checkBracketing(singleBracketsWithoutNesting.get(j), parts.get(i));
            }
        }
        
        // The parts cover the input contiguously and in order, so the result is the input plus
        // whatever closings were appended to the last part.
        StringBuffer buffer = new StringBuffer(); 
        for (int i = 0; i < parts.size(); i++) buffer.append(parts.get(i));
        
        return buffer.toString();
    }
    
    // disassemble input char sequence into parts (by splitting off parts that start with [[ and end with ]])
    protected List<CharSequence> disassembleCharSeq(CharSequence seq) {
        List<CharSequence> partsOfSeq = new ArrayList<CharSequence>();
        List<CharSequence> tempParts = new ArrayList<CharSequence>();
        List<Integer> partsAlreadyProcessed = new ArrayList<Integer>();
        int currentPosition = 0; // keeps track of how many items was added to tempParts
        
        tempParts.clear();
        tempParts.add(seq);
        
        partsOfSeq.clear();
        partsOfSeq.addAll(tempParts);
        
        partsAlreadyProcessed.clear();
        // For example, "ab[[cd]]ef" becomes the parts "ab", "[[cd]]" and "ef".
        for (int i = 0; i < doubleBrackets.size(); i++) {
            for (int j = 0; j < partsOfSeq.size(); j++) {
                // Skips parts that already hold an opening of an earlier double type. With the
                // single double type built in the constructor, this loop has no iterations.
                for (int k = 0; k < i; k++) {
                    if (isFindMatch(doubleBrackets.get(k).getOpeningBracketRegEx(), partsOfSeq.get(j))) {
                        partsAlreadyProcessed.add(j);
                    }
                }
                if (!partsAlreadyProcessed.contains(j)) {
                    List<CharSequence> temp = disassemblePart(partsOfSeq.get(j), doubleBrackets.get(i));
                    
                    // Splices the split pieces into tempParts in place of the original part,
                    // shifted by the number of items already inserted before it.
                    tempParts.set(j + currentPosition, temp.get(0));
                    for (int l = 1; l < temp.size(); l++) {
                        tempParts.add(j + currentPosition + l, temp.get(l));
                    }
                    if (partsOfSeq.size() > 1) currentPosition = currentPosition + temp.size() - 1;
                }
            }
            partsAlreadyProcessed.clear();
            partsOfSeq.clear();
            // The next double type works on the refined list of parts.
            partsOfSeq.addAll(tempParts);
        }
        return partsOfSeq;
    }
    
    // disassemble each part into parts (by splitting off parts that start with [[ and end with ]])
    private List<CharSequence> disassemblePart(CharSequence part, BracketType bracketType) {
        List<CharSequence> partsOfPart = new ArrayList<CharSequence>();
        
        int currentPosition = 0; // position in part up to which it has already been split
        
        Matcher mOpeningBracket = Pattern.compile(bracketType.getOpeningBracketRegEx().toString()).matcher(part);
        Matcher mClosingBracket = Pattern.compile(bracketType.getClosingBracketRegEx().toString()).matcher(part);
        
        // The opening and closing matchers advance in step, so each opening is paired with the
        // next unused closing.
        for (int i = 0; mOpeningBracket.find(); i++) {
            // Text before the opening that is not yet covered becomes a plain part.
            if (mOpeningBracket.start() > currentPosition) partsOfPart.add(part.subSequence(currentPosition, mOpeningBracket.start()));
            if (mClosingBracket.find()) {
                // An opening lying inside a segment already cut off is skipped, but the closing
                // matcher has still advanced one match.
                if (mOpeningBracket.start() >= currentPosition) {
                    // For "[[a[b]]]" the first "]]" starts at 5; the characters at 5 to 7 are
                    // "]]]", so the segment is extended by one and ends at 8.
                    int specialCase = checksSpecialCase(bracketType, part, mClosingBracket.start());
                    partsOfPart.add(part.subSequence(mOpeningBracket.start(), mClosingBracket.end() + specialCase));
                    currentPosition = mClosingBracket.end() + specialCase;
                }
            } else if (mOpeningBracket.start() >= currentPosition) { // opening bracket but no corresponding closing bracket
                // An unclosed opening takes the rest of the part as one segment.
                partsOfPart.add(part.subSequence(mOpeningBracket.start(), part.length()));
                currentPosition = part.length();
                break;
            }
        }
        // Trailing text after the last segment becomes its own part.
        if (currentPosition < part.length()) {
            partsOfPart.add(part.subSequence(currentPosition, part.length()));
        }
        // An empty part yields a list containing just that part, so callers always get at least
        // one element.
        if (partsOfPart.size() == 0) partsOfPart.add(part);
        
        return partsOfPart;
    }

    // add implicit closing brackets if applicable
    private CharSequence addImplicitClosingBrackets(CharSequence seq) {
        String sequenceToCheck = seq.toString();
        CharSequence addedClosingBrackets = "";
        
        // For "[[a<b(c", the double pass adds "]]" and cuts to "a<b(c". The angle pass adds ">"
        // and cuts to "b(c". The round pass adds ")". The result is "[[a<b(c)>]]".
        for (int i = 0; i < doubleBrackets.size(); i++) {
            Matcher mOpeningBracket = Pattern.compile(doubleBrackets.get(i).getOpeningBracketRegEx().toString()).matcher(sequenceToCheck);
            Matcher mClosingBracket = Pattern.compile(doubleBrackets.get(i).getClosingBracketRegEx().toString()).matcher(sequenceToCheck);
            
            for (int j = 0; mOpeningBracket.find(); j++) {                
                // Any closing double bracket stops all completion, and the sequence is returned
                // unchanged.
                if (mClosingBracket.find()) return seq;
                // Each closing is prepended, so the innermost opening's closing comes first.
                addedClosingBrackets = doubleBrackets.get(i).getClosingBracketCharSeq().toString() + addedClosingBrackets;
                CharSequence openingBracket = doubleBrackets.get(i).getOpeningBracketCharSeq();
                // Later types only see the text after the first "[["; the matchers still run over
                // the string they were created with.
                sequenceToCheck = sequenceToCheck.substring(sequenceToCheck.indexOf(openingBracket.toString()) + 2);
            }
        }
        for (int i = 0; i < singleBracketsWithNesting.size(); i++) {
            Matcher mOpeningBracket = Pattern.compile(singleBracketsWithNesting.get(i).getOpeningBracketRegEx().toString()).matcher(sequenceToCheck);
            Matcher mClosingBracket = Pattern.compile(singleBracketsWithNesting.get(i).getClosingBracketRegEx().toString()).matcher(sequenceToCheck);
            
            for (int j = 0; mOpeningBracket.find(); j++) {                
                if (!mClosingBracket.find()) {
                    addedClosingBrackets = singleBracketsWithNesting.get(i).getClosingBracketCharSeq().toString() + addedClosingBrackets;
                    CharSequence openingBracket = singleBracketsWithNesting.get(i).getOpeningBracketCharSeq();
                    // Drops everything up to and including the first opening of this type, so
                    // later types only look past it.
                    sequenceToCheck = sequenceToCheck.substring(sequenceToCheck.indexOf(openingBracket.toString()) + 1);
                }
            }
        }
        for (int i = 0; i < singleBracketsWithoutNesting.size(); i++) {
            Matcher mOpeningBracket = Pattern.compile(singleBracketsWithoutNesting.get(i).getOpeningBracketRegEx().toString()).matcher(sequenceToCheck);
            Matcher mClosingBracket = Pattern.compile(singleBracketsWithoutNesting.get(i).getClosingBracketRegEx().toString()).matcher(sequenceToCheck);
            
            for (int j = 0; mOpeningBracket.find(); j++) {                
                if (!mClosingBracket.find()) {
                    addedClosingBrackets = singleBracketsWithoutNesting.get(i).getClosingBracketCharSeq().toString() + addedClosingBrackets;
                    // Adds at most one closing of each non-nesting type.
                    break;
                }
            }
        }
        // The closings are appended at the very end of the sequence.
        return seq.toString().concat(addedClosingBrackets.toString());
    }

    // check the syntax for each bracket type
    private boolean checkBracketing(BracketType bracketType, CharSequence seq) throws LeidenConventionsException {
        
        boolean foundBracketOfThisType = false;
        List<CharSequence> validConvWithin = bracketType.getValidConventionsWithin();
        
        Matcher mOpeningBracket = Pattern.compile(bracketType.getOpeningBracketRegEx().toString()).matcher(seq);
        Matcher mClosingBracket = Pattern.compile(bracketType.getClosingBracketRegEx().toString()).matcher(seq);
        
        // Pairs the nth opening with the nth closing. In "<a<b>>", the first < pairs with the
        // first >, so the inner text "a<b" holds a forbidden < and causes an error.
        for (int i = 0; mOpeningBracket.find(); i++) {
            foundBracketOfThisType = true;
            
            // This check catches an opening with no closing left to pair.
            if (!mClosingBracket.find()) throw new LeidenConventionsException("Leiden Conventions syntax error: missing closing bracket '" + bracketType.getClosingBracketCharSeq() + "'");
            
            int specialCase = checksSpecialCase(bracketType, seq, mClosingBracket.start());
            // An empty pair such as "[[]]" gives 2 - 2 = 0 and is rejected. The special case
            // counts the third ] of "]]]" as content.
            if (mClosingBracket.start() + specialCase - mOpeningBracket.end() < 1) throw new LeidenConventionsException("Leiden Conventions syntax error: not at least one character between opening and implicit or explicit closing bracket");

            CharSequence subSeq = seq.subSequence(mOpeningBracket.end(), mClosingBracket.start() + specialCase);
            
            // Searches the enclosed text for any character in the type's forbidden class.
            if (isFindMatch(bracketType.getInvalidCharactersWithin(), subSeq)) { 
                throw new LeidenConventionsException("Leiden Conventions syntax error: invalid character between brackets");
            }
            
            if (validConvWithin.size() > 0) {
                for (int j = 0; j < validConvWithin.size(); j++) {
                    // Checks each allowed inner type only within the enclosed text, so a stray
                    // inner closing is reported at that level.
                    checkBracketing(bracketTypes.get(validConvWithin.get(j)), subSeq);
                }
            }
        }
        // A closing left over after all openings are paired means a closing bracket has no
        // opening.
        if (mClosingBracket.find()) throw new LeidenConventionsException("Leiden Conventions syntax error: closing bracket without opening bracket");
        
        return foundBracketOfThisType;
    }
    
    // add all brackets to list
    private static void createListsOfBrackets(List<BracketType> brackets) {
        bracketTypes.clear();
        doubleBrackets.clear();
        singleBracketsWithNesting.clear();
        singleBracketsWithoutNesting.clear();
        for (int i = 0; i < brackets.size(); i++) {
            // Types flagged as double go first. Otherwise, a non-empty allowed-within list makes a
            // type nesting, and an empty one makes it non-nesting.
            if (brackets.get(i).isDoubleBracket()) doubleBrackets.add(brackets.get(i));
            else if (brackets.get(i).getValidConventionsWithin().size() > 0) singleBracketsWithNesting.add(brackets.get(i));
            else singleBracketsWithoutNesting.add(brackets.get(i));
            
            bracketTypes.put(brackets.get(i).getName(), brackets.get(i));
        }
    }

    // checks special case of double bracket followed by a third closing bracket (]]])
    private int checksSpecialCase(BracketType bracketType, CharSequence seq, int mClosingBracketStart) {
        int specialCase = 0;
        if (bracketType.isDoubleBracket()) {
            // Doubling "]]" and keeping three characters gives "]]]", the pattern for a double
            // closing that follows a single closing.
            String tripleClosingBracket = bracketType.getClosingBracketCharSeq().toString() + bracketType.getClosingBracketCharSeq();
            tripleClosingBracket = tripleClosingBracket.subSequence(0, 3).toString();

            try {
                // Fewer than three characters from the closing's start throws
                // IndexOutOfBoundsException, which is caught below and leaves the offset at 0.
                String subSeqToCheck = seq.subSequence(mClosingBracketStart, mClosingBracketStart + 3).toString();
                if (subSeqToCheck.equals(tripleClosingBracket)) specialCase = 1;
            } catch (IndexOutOfBoundsException e) {}
        }
        return specialCase;
    }

    // determine if there is a find match for pattern in seq 
    private static boolean isFindMatch(CharSequence pattern, CharSequence seq) {
        // The pattern is compiled on every call, and a match anywhere in seq counts.
        Pattern p = Pattern.compile(pattern.toString());
        Matcher m = p.matcher(seq);
        return m.find();
    }
    
}
