/*
 * Checks how pipe-delimited lines are parsed into a table, and the emphasis delimiter rules, under
 * Robolectric.
 */
package app.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import layout.Alignment;
import layout.Cell;
import layout.Column;
import layout.Label;
import layout.Row;
import matching.RenderResources;
import node.TextMarkupNode;
import parser.DelimiterInfo;
import text.fill.EmphasisDelimiterHandler;

@RunWith(RobolectricTestRunner.class)
public class PipeTableParserTest {

    // A pipe table: titles, a delimiter line that is skipped, body rows padded or cut to the titles.
    @Test
    public void pipeTableRowsAndCells() {
        // The outer pipes are dropped, inner spaces are kept, and an escaped pipe stays inside its
        // cell as a plain "|".
        assertEquals(Arrays.asList(" a ", " b|c "), PipeTableParser.splitPipes("| a | b\\|c |"));
        // Two pipes in a row give an empty cell, and a backslash before anything other than a pipe
        // is left as it is.
        assertEquals(Arrays.asList("x", "", "y\\z"), PipeTableParser.splitPipes("x||y\\z"));
        assertTrue(PipeTableParser.splitPipes("").isEmpty());

        // Two alignments are given for three titles, so the third title gets no alignment.
        PipeTableParser parser = new PipeTableParser(new ArrayList<>(Arrays.asList(Alignment.LEFT, Alignment.RIGHT)),
                new ArrayList<>(Arrays.asList(" Name ", "Age", "Town")));
        // A line with no pipe is no match, and a match keeps the index it was given, 3 here.
        assertNull(parser.match(new RenderResources("no table here", 0)));
        assertEquals(3, parser.match(new RenderResources("| 1 |", 3)).index);
        // The delimiter line is skipped; a short row is padded with empty cells and a long one
        // loses "extra", so every row has three cells.
        parser.addLine("|---|---:|---|");
        parser.addLine("| Ann | 31 |");
        parser.addLine("Bob|40|Rome|extra");
        ArrayList<String> texts = new ArrayList<>();
        parser.fill((text, node) -> texts.add(text));
        // fill hands over trimmed texts, so " Name " comes out as "Name".
        assertEquals(Arrays.asList("Name", "Age", "Town", "Ann", "31", "", "Bob", "40", "Rome"), texts);

        // lineCollector holds the title cell first and the body column second, with one row per
        // body line.
        Cell head = (Cell) parser.lineCollector.children.get(0);
        Row titles = (Row) head.children.get(0);
        assertEquals(Alignment.RIGHT, ((Label) titles.children.get(1)).alignment);
        assertNull(((Label) titles.children.get(2)).alignment);
        assertTrue(((Label) titles.children.get(0)).visible);
        Column body = (Column) parser.lineCollector.children.get(1);
        assertEquals(2, body.children.size());
    }

    // Emphasis runs: one character each side is emphasis, two strong; the rule of three refuses 1 + 2.
    @Test
    public void emphasisDelimiterRules() {
        EmphasisDelimiterHandler star = new EmphasisDelimiterHandler(0);
        assertEquals('*', star.getOpeningChar());
        assertEquals('_', new EmphasisDelimiterHandler(1).getClosingChar());
        // One character on each side gives plain emphasis.
        assertEquals(1, star.getDelimiterUse(new DelimiterInfo(true, false, 1), new DelimiterInfo(false, true, 1)));
        // Lengths 2 and 3 sum to 5, which passes the rule of three, and both are at least 2, so 2
        // is used.
        assertEquals(2, star.getDelimiterUse(new DelimiterInfo(true, false, 2), new DelimiterInfo(false, true, 3)));
        // Here one side can both open and close, the closer's 2 is not a multiple of three, and 1
        // + 2 = 3, so 0 is used.
        assertEquals(0, star.getDelimiterUse(new DelimiterInfo(true, true, 1), new DelimiterInfo(false, true, 2)));

        TextMarkupNode paragraph = new TextMarkupNode("");
        TextMarkupNode opener = new TextMarkupNode("*");
        TextMarkupNode inner = new TextMarkupNode("hi");
        TextMarkupNode closer = new TextMarkupNode("*");
        paragraph.appendChild(opener);
        paragraph.appendChild(inner);
        paragraph.appendChild(closer);
        star.process(opener, closer, 1);
        // inner was moved into the new emphasis node, which now sits right after opener with
        // closer after it; closer is still the paragraph's last child.
        assertEquals(inner.parent, opener.next);
        assertEquals(closer, opener.next.next);
        assertEquals(closer, paragraph.lastChild);
    }
}
