/*
 * Lets the page get the PageBlockRow shown by a view whose fields sit in nested views.
 */
package app.attach;

/**
 * A block view whose fields sit deeper in its own views; the page finds its row through it.
 */
public interface BlockRowProvider {

    PageBlockRow getRow();
}
