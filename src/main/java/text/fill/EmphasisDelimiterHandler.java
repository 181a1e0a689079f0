/*
 * Adds single-character emphasis to a delimiter-based inline parser. The parser asks how many
 * characters of an opener and a closer to use, and process then wraps everything between them in
 * an emphasis node.
 */
package text.fill;

import delimiter.DelimiterHandler;

import node.EmphasisMarkupNode;
import node.MarkupNode;
import node.TextMarkupNode;

import parser.DelimiterInfo;

/**
 * Delimiter handler for emphasis runs made of one repeated character, where the same character
 * opens and closes a run.
 */
public final class EmphasisDelimiterHandler implements DelimiterHandler {
  public final char fillChar;

  /**
   * Any value other than 1 selects '*'.
   */
  public EmphasisDelimiterHandler(int kind) {
    this(kind == 1 ? '_' : '*');
  }

  public EmphasisDelimiterHandler(char fillChar) {
    this.fillChar = fillChar;
  }

  @Override
  public final char getOpeningChar() {
    return fillChar;
  }

  @Override
  public final int getMinLength() {
    // A run of a single character is enough to form a delimiter.
    return 1;
  }

  @Override
  public final char getClosingChar() {
    return fillChar;
  }

  @Override
  public final int getDelimiterUse(DelimiterInfo opener, DelimiterInfo closer) {
    // Rule of three: when either side can both open and close, a closer whose length is not a
    // multiple of three cannot pair with an opener if the two lengths sum to one. For example,
    // runs of 1 and 2 give 0 here.
    if ((opener.canClose || closer.canOpen) && closer.originalLength % 3 != 0 && (opener.originalLength + closer.originalLength) % 3 == 0) {
      return 0;
    }
    // Two characters from each side make strong emphasis, otherwise one character makes regular
    // emphasis.
    if (opener.length < 2 || closer.length < 2) {
      return 1;
    }
    // Example: with an opener of 2 and a closer of 3, and neither side able to both open and
    // close, the first check is skipped and both lengths are at least 2, so 2 is used.
    return 2;
  }

  @Override
  public final void process(TextMarkupNode opener, TextMarkupNode closer, int delimiterUse) {
    MarkupNode emphasis;
    if (delimiterUse == 1) {
      emphasis = new EmphasisMarkupNode(0);
    } else {
      emphasis = new EmphasisMarkupNode(3);
    }
    // Move the nodes between opener and closer into the new node, then insert it right after opener.
    MarkupNode next;
    // next is read before each move, so the walk goes on from the old sibling; it stops at closer,
    // which stays outside the new node.
    for (MarkupNode node = opener.next; node != null && node != closer; node = next) {
      next = node.next;
      emphasis.appendChild(node);
    }
    // Detaches the new node before splicing it in, so its old sibling links are cleared.
    emphasis.unlink();
    MarkupNode following = opener.next;
    emphasis.next = following;
    if (following != null) {
      following.previous = emphasis;
    }
    emphasis.previous = opener;
    opener.next = emphasis;
    emphasis.parent = opener.parent;
    // When nothing follows, the parent's lastChild must point at the new node, or appends to the
    // parent would skip it.
    if (emphasis.next == null) {
      emphasis.parent.lastChild = emphasis;
    }
  }
}
