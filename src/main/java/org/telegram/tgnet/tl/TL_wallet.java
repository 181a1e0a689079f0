package org.telegram.tgnet.tl;

import org.telegram.tgnet.TLMethod;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

import java.util.ArrayList;

// The wallet API: state, transactions, NFTs, the wallet card and TON Connect sessions.
public class TL_wallet {

    public static abstract class WalletState extends TLObject {
        public long balance;
    }

    public static class TL_walletState extends WalletState {
        public String address;
    }

    public static class existingBalance extends TLObject {
        public boolean has_balance;
        public String url;
    }

    public static abstract class WalletTransactionPeer extends TLObject {
        public String address;
        public String domain;
    }

    public static class walletTransactionPeerAddress extends WalletTransactionPeer {
    }

    public static class walletUserAddress extends TLObject {
        public long user_id;
        public String address;
        public String public_key;
        public long fee;
    }

    public static class nftAttribute extends TLObject {
        public String trait_type;
        public String value;
    }

    public static class nftItem extends TLObject {
        public String address;
        public String name;
        public String image;
        public String image_small;
        public TL_stars.StarGift gift;
        /**
         * Starts empty, not null.
         */
        public ArrayList<nftAttribute> attributes = new ArrayList<>();
    }

    public static class nftItems extends TLObject {
        public ArrayList<nftItem> items = new ArrayList<>();
        /**
         * A string cursor; getNfts takes an offset of the same type.
         */
        public String next_offset;
    }

    public static class walletTransaction extends TLObject {
        public String id;
        public String tx_hash;
        public String address;
        public WalletTransactionPeer peer;
        public int date;
        public long amount;
        public long fee;
        public boolean incoming;
        public boolean pending;
        public boolean failed;
        public boolean gasless;
        public String comment;
        public long random_id;
        public nftItem nft;
        public String messageHash;
        public String normalMessageBodyHash;
        public String gaslessMessageBodyHash;
        /**
         * Not one of the fields that set() copies, so it survives updates.
         */
        public Object object;

        // Takes the server's values of the fields that a later answer can change; true if one changed.
        public boolean set(walletTransaction tx) {
            // Computed before any field is copied; after the copy every pair would be equal and
            // the result always false. Example: a transfer first seen with pending true and later
            // with pending false returns true.
            boolean changed = pending != tx.pending || failed != tx.failed || date != tx.date || fee != tx.fee
                    || !java.util.Objects.equals(tx_hash, tx.tx_hash) || !java.util.Objects.equals(comment, tx.comment);
            // id, random_id, nft, gasless, the body hashes and object are kept. address, peer,
            // amount and incoming are copied but do not count as a change.
            tx_hash = tx.tx_hash;
            address = tx.address;
            peer = tx.peer;
            date = tx.date;
            amount = tx.amount;
            fee = tx.fee;
            incoming = tx.incoming;
            pending = tx.pending;
            failed = tx.failed;
            comment = tx.comment;
            // A later answer without messageHash keeps the one already known instead of clearing
            // it.
            if (tx.messageHash != null) {
                messageHash = tx.messageHash;
            }
            return changed;
        }
    }

    public static class walletTransactions extends TLObject {
        public ArrayList<walletTransaction> transactions = new ArrayList<>();
        public ArrayList<TLRPC.Chat> chats = new ArrayList<>();
        public ArrayList<TLRPC.User> users = new ArrayList<>();
        public String next_offset;
    }

    public static class getTransactions extends TLMethod<walletTransactions> {
        public boolean inbound;
        public boolean outbound;
        public String offset;
        public int limit;
    }

    public static class getWalletState extends TLMethod<WalletState> {
    }

    public static class getNfts extends TLMethod<nftItems> {
        public String offset;
        public int limit;
    }

    public static class getCard extends TLMethod<card> {
    }

    /**
     * Answers with a walletTransaction, which set() can later refresh from a newer copy.
     */
    public static class sendTransfer extends TLMethod<walletTransaction> {
        public String to;
        public long amount;
        public String comment;
        public byte[] payload;
    }

    /**
     * cardSticker comes back inside a card, and inputWalletCardSticker goes out in
     * setCardStickers; both share these fields.
     */
    public static abstract class WalletCardSticker extends TLObject {
        public String address;
        public String nft_address;
        public nftItem nft;
        public TL_stories.MediaAreaCoordinates coordinates;
    }

    public static class cardSticker extends WalletCardSticker {
    }

    public static class inputWalletCardSticker extends WalletCardSticker {
    }

    public static class card extends TLObject {
        public String address;
        public long balance;
        public nftItem bg_nft_item;
        public ArrayList<cardSticker> stickers = new ArrayList<>();
    }

    /**
     * Sends the background NFT address and the sticker list, and answers with a card.
     */
    public static class setCardStickers extends TLMethod<card> {
        public String bg_nft_address;
        public ArrayList<inputWalletCardSticker> stickers = new ArrayList<>();
    }

    public static class tonConnectSession extends TLObject {
        public long id;
        public String dapp_client_id;
        public String manifest;
        public String nonce;
    }

    public static class inputTonConnectOauthSession extends TLObject {
        public long id;
        public String dapp_client_id;
    }

    public static class tonConnectCreateSession extends TLMethod<tonConnectSession> {
        public String dapp_client_id;
        public String manifest_url;
    }

    public static class tonConnectRequest extends TLObject {
        public int msg_id;
        public byte[] body;
        public int expires;
        public String trace_id;
    }

    public static class tonConnectPending extends TLObject {
        public tonConnectSession session;
        public ArrayList<tonConnectRequest> requests = new ArrayList<>();
    }

    public static class tonConnectChallenge extends TLObject {
    }

    /**
     * Answers with TLRPC.Bool.
     */
    public static class tonConnectClaimRequest extends TLMethod<TLRPC.Bool> {
        public long session_id;
        public int msg_id;
        public String app_request_id;
        public boolean declined;
        public String challenge_answer;
    }
}
