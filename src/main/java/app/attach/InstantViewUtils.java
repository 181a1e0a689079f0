/*
 * Collects the ids of users referenced anywhere in a list of instant-view page blocks and turns
 * them into InputUser objects. getInputUsers feeds each block to addBlockUserIds. That method
 * recurses through nested blocks, list items, table cells, captions and buttons, and passes every
 * rich text to addTextUserIds. addTextUserIds in turn recurses through nested texts. All of them
 * share one LinkedHashSet, which drops repeated ids while keeping first-seen order.
 */
package app.attach;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_iv;
import org.telegram.tgnet.tl.TL_keyboard;

public abstract class InstantViewUtils {

	/**
	 * address is the account index given to MessagesController.getInstance. Ids are gathered first
	 * and resolved after. An id is skipped when getUser returns null or its InputUser is
	 * TL_inputUserEmpty, so the result can be shorter than the id set.
	 */
	public static ArrayList getInputUsers(int address, ArrayList<TL_iv.PageBlock> blocks) {
		// For ids met in the order 5, 9, 5, the set holds 5 then 9, so each user yields at most
		// one input.
		LinkedHashSet<Long> userIds = new LinkedHashSet<>();
		for (TL_iv.PageBlock block : blocks) {
			addBlockUserIds(block, userIds);
		}
		// The id count is only an upper bound used as the initial capacity.
		ArrayList<TLRPC.InputUser> users = new ArrayList<>(userIds.size());
		MessagesController accountHolder = MessagesController.getInstance(address);
		for (Long id : userIds) {
			TLRPC.User user = accountHolder.getUser(id);
			if (user == null) continue;
			TLRPC.InputUser input = accountHolder.getInputUser(user);
			if (!(input instanceof TLRPC.TL_inputUserEmpty)) {
				users.add(input);
			}
		}
		return users;
	}

	/**
	 * Null blocks return early, so null entries inside nested lists are harmless. The text and
	 * caption are scanned for every block type before the type checks, and at most one of the
	 * branches below runs.
	 */
	public static void addBlockUserIds(TL_iv.PageBlock block, LinkedHashSet<Long> out) {
		if (block == null) return;
		addTextUserIds(block.text, out);
		TL_iv.PageCaption caption = block.caption;
		if (caption != null) {
			addTextUserIds(caption.text, out);
			addTextUserIds(caption.credit, out);
		}
		if (block instanceof TL_iv.pageBlockButtonRow) {
			ArrayList<TL_keyboard.PageButton> rowList = ((TL_iv.pageBlockButtonRow) block).buttons;
			if (rowList != null) {
				for (TL_keyboard.PageButton rowButton : rowList) {
					if (rowButton == null) continue;
					TL_keyboard.InlineButtonType type = rowButton.type;
					if (type instanceof TL_keyboard.TL_inlineButtonTypeUserProfile) {
						long userId = ((TL_keyboard.TL_inlineButtonTypeUserProfile) type).user_id;
						// A user_id of 0 counts as no user and is not added.
						if (userId != 0L) out.add(userId);
					}
					addTextUserIds(rowButton.text, out);
				}
			}
		} else if (block instanceof TL_iv.pageBlockBlockquote) {
			// Quote blocks keep their attribution in a separate caption RichText, which the shared
			// caption check above does not cover.
			addTextUserIds(((TL_iv.pageBlockBlockquote) block).caption, out);
		} else if (block instanceof TL_iv.pageBlockPullquote) {
			addTextUserIds(((TL_iv.pageBlockPullquote) block).caption, out);
		} else if (block instanceof TL_iv.pageBlockBlockquoteBlocks) {
			TL_iv.pageBlockBlockquoteBlocks quote = (TL_iv.pageBlockBlockquoteBlocks) block;
			addTextUserIds(quote.caption, out);
			addBlocksUserIds(quote.blocks, out);
		} else if (block instanceof TL_iv.pageBlockDetails) {
			TL_iv.pageBlockDetails details = (TL_iv.pageBlockDetails) block;
			addTextUserIds(details.title, out);
			addBlocksUserIds(details.blocks, out);
		} else if (block instanceof TL_iv.pageBlockList) {
			ArrayList<TL_iv.PageListItem> items = ((TL_iv.pageBlockList) block).items;
			if (items != null) {
				for (TL_iv.PageListItem item : items) {
					if (item instanceof TL_iv.TL_pageListItemText) {
						addTextUserIds(((TL_iv.TL_pageListItemText) item).text, out);
					} else if (item instanceof TL_iv.TL_pageListItemBlocks) {
						addBlocksUserIds(((TL_iv.TL_pageListItemBlocks) item).blocks, out);
					}
				}
			}
		} else if (block instanceof TL_iv.pageBlockOrderedList) {
			ArrayList<TL_iv.PageListOrderedItem> orderedItems = ((TL_iv.pageBlockOrderedList) block).items;
			if (orderedItems != null) {
				for (TL_iv.PageListOrderedItem orderedItem : orderedItems) {
					if (orderedItem instanceof TL_iv.TL_pageListOrderedItemText) {
						addTextUserIds(((TL_iv.TL_pageListOrderedItemText) orderedItem).text, out);
					} else if (orderedItem instanceof TL_iv.TL_pageListOrderedItemBlocks) {
						addBlocksUserIds(((TL_iv.TL_pageListOrderedItemBlocks) orderedItem).blocks, out);
					}
				}
			}
		} else if (block instanceof TL_iv.pageBlockTable) {
			TL_iv.pageBlockTable table = (TL_iv.pageBlockTable) block;
			addTextUserIds(table.title, out);
			ArrayList<TL_iv.pageTableRow> tableRows = table.rows;
			if (tableRows != null) {
				for (TL_iv.pageTableRow tableRow : tableRows) {
					// Null rows, null cell lists and null cells are skipped rather than failing.
					if (tableRow == null) continue;
					ArrayList<TL_iv.pageTableCell> tableCells = tableRow.cells;
					if (tableCells == null) continue;
					for (TL_iv.pageTableCell tableCell : tableCells) {
						if (tableCell == null) continue;
						addTextUserIds(tableCell.text, out);
					}
				}
			}
		} else if (block instanceof TL_iv.pageBlockCollage) {
			addBlocksUserIds(((TL_iv.pageBlockCollage) block).items, out);
		} else if (block instanceof TL_iv.pageBlockSlideshow) {
			addBlocksUserIds(((TL_iv.pageBlockSlideshow) block).items, out);
		} else if (block instanceof TL_iv.pageBlockEmbedPost) {
			addBlocksUserIds(((TL_iv.pageBlockEmbedPost) block).blocks, out);
		} else if (block instanceof TL_iv.pageBlockCover) {
			// A cover wraps a single block, so it recurses through addBlockUserIds instead of the
			// list helper.
			addBlockUserIds(((TL_iv.pageBlockCover) block).cover, out);
		} else if (block instanceof TL_iv.pageBlockRelatedArticles) {
			addTextUserIds(((TL_iv.pageBlockRelatedArticles) block).title, out);
		}
	}

	public static void addBlocksUserIds(ArrayList<TL_iv.PageBlock> blocks, LinkedHashSet<Long> out) {
		if (blocks == null) return;
		for (TL_iv.PageBlock block : blocks) {
			addBlockUserIds(block, out);
		}
	}

	/**
	 * Walks the text depth-first. A profile-type textButton adds its user id, and a textDiff also
	 * scans its old_text. Every text then scans its inner text and its texts list, so a button
	 * nested inside bold text within a concatenation is still found.
	 */
	public static void addTextUserIds(TL_iv.RichText text, LinkedHashSet<Long> out) {
		if (text == null) return;
		if (text instanceof TL_iv.textButton) {
			TL_keyboard.InlineButtonType type = ((TL_iv.textButton) text).type;
			if (type instanceof TL_keyboard.TL_inlineButtonTypeUserProfile) {
				long userId = ((TL_keyboard.TL_inlineButtonTypeUserProfile) type).user_id;
				if (userId != 0L) out.add(userId);
			}
		} else if (text instanceof TL_iv.textDiff) {
			addTextUserIds(((TL_iv.textDiff) text).old_text, out);
		}
		// This runs for every text type, including buttons and diffs, after their own handling
		// above.
		addTextUserIds(text.text, out);
		ArrayList<TL_iv.RichText> textList = text.texts;
		if (textList != null) {
			for (TL_iv.RichText listText : textList) {
				addTextUserIds(listText, out);
			}
		}
	}
}
