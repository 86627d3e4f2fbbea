/*
 * Tests the syntax analyser. Valid words come back with any brackets still open closed at the end.
 * Badly bracketed words throw LeidenConventionsException, whose message is a fixed prefix followed
 * by the reason.
 */
package eldaTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class LeidenConventionsSyntaxAnalyserTest {

    private LeidenConventionsSyntaxAnalyser aLeidenConventionsSyntaxAnalyser = new LeidenConventionsSyntaxAnalyser();

    @Test
    public void checkSyntaxCompletesValidWords() throws LeidenConventionsException {
        assertEquals("a[[bc]]", aLeidenConventionsSyntaxAnalyser.checkSyntax("a[[bc").toString());
        // Open brackets are closed innermost first, so a[b(c becomes a[b(c)].
        assertEquals("a[b(c)]", aLeidenConventionsSyntaxAnalyser.checkSyntax("a[b(c").toString());
        assertEquals("a[--c12--]b", aLeidenConventionsSyntaxAnalyser.checkSyntax("a[--c12--]b").toString());
    }

    @Test
    public void checkSyntaxThrowsOnBadBracketing() {
        String[][] wordsAndMessages = {
            {"a]b", "closing bracket without opening bracket"},
            {"a[]b", "not at least one character between opening and implicit or explicit closing bracket"},
            {"a<b[c]>d", "invalid character between brackets"},
            {"a[b[[c]]", "missing closing bracket ']'"}};
        for (String[] wordAndMessage : wordsAndMessages) {
            // assertThrows returns the thrown exception so its message can be compared with the
            // prefix plus the expected reason.
            LeidenConventionsException e = assertThrows(LeidenConventionsException.class, () -> aLeidenConventionsSyntaxAnalyser.checkSyntax(wordAndMessage[0]));
            assertEquals("Leiden Conventions syntax error: " + wordAndMessage[1], e.getMessage());
        }
    }

}
