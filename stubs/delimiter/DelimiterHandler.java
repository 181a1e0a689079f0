// Stand-in for CommonMark's DelimiterProcessor (org.commonmark:commonmark) under the tree's name, in the form the
// tree calls: how many delimiters an opener and closer use, and the node made of what lies between them.
package delimiter;

import node.TextMarkupNode;
import parser.DelimiterInfo;

public interface DelimiterHandler {

    char getOpeningChar();

    char getClosingChar();

    int getMinLength();

    int getDelimiterUse(DelimiterInfo opener, DelimiterInfo closer);

    void process(TextMarkupNode opener, TextMarkupNode closer, int delimiterUse);
}
