/*
 * Parses a compact boolean filter such as "=1&(>2|<3)" into postfix tokens and replaces each
 * comparison atom with "1" or "0" by testing it against one device or account property picked by
 * the key. evaluate() then folds that list into 0 or 1. The same tokens list also serves two
 * unrelated roles: it holds GeoPoints added by addPoint for getBoundingBox, and Boolean flags
 * popped by closeList. Each reader casts every element to the type it expects, so one instance
 * must serve only one of these roles.
 */
package app.attach;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Stack;

import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.ic;
import org.telegram.messenger.pe;
import org.telegram.messenger.ue;

public final class ExpressionFilter implements pe {
    /**
     * Holds Strings in postfix order after the parsing constructor, GeoPoints after addPoint, and
     * Booleans for closeList.
     */
    public ArrayList<Object> tokens;

  /**
   * Parentheses count as operators here, so the tokenizer splits on them. Paired parentheses are
   * dropped during postfix conversion, so normally only "&" and "|" reach evaluate.
   */
  public static boolean isOperator(String s) {
    String[] ops = {"(", ")", "&", "|"};
    for (String op : ops) {
        if (s.equals(op)) {
            return true;
        }
    }
    return false;
  }
    public ExpressionFilter() {
        this.tokens = new ArrayList<>();
    }

    /**
     * Takes the extreme latitudes and longitudes of all points; e.g. points (10, 20) and (30, -5)
     * give north 30, east 20, south 10, west -5. An empty list yields a default BoundingBox.
     */
    public ic getBoundingBox() {
        if (tokens.size() > 0) {
            BoundingBox box;
            try {
                double minLatitude = Double.MAX_VALUE;
                double maxLatitude = -Double.MAX_VALUE;
                double minLongitude = Double.MAX_VALUE;
                double maxLongitude = -Double.MAX_VALUE;

                for (Object token : tokens) {
                    // Every token must be a GeoPoint here; a ClassCastException is not handled by
                    // the catch below.
                    GeoPoint point = (GeoPoint) token;
                    final double latitude = point.getLatitude();
                    final double longitude = point.getLongitude();
                    minLatitude = Math.min(minLatitude, latitude);
                    minLongitude = Math.min(minLongitude, longitude);
                    maxLatitude = Math.max(maxLatitude, latitude);
                    maxLongitude = Math.max(maxLongitude, longitude);
                }
                box = new BoundingBox(maxLatitude, maxLongitude, minLatitude, minLongitude);

            } catch (IllegalArgumentException e) {
                // If the BoundingBox constructor rejects the extremes with
                // IllegalArgumentException, the tile system's full latitude and longitude range is
                // used instead.
                box = new BoundingBox(
                        MapView.getTileSystem().getMaxLatitude(), MapView.getTileSystem().getMaxLongitude(),
                        MapView.getTileSystem().getMinLatitude(), MapView.getTileSystem().getMinLongitude());
            }
            return new ic(box);

        } else {
            return new ic(new BoundingBox());
        }
    }

      /**
       * Pops the most recent flag and writes its closing tag: true gives "</ol>", false gives
       * "</ul>". The list must be non-empty, or remove(-1) throws IndexOutOfBoundsException.
       */
      public void closeList(StringBuilder sb) {
          boolean b = (boolean) tokens.remove(tokens.size() - 1);
          sb.append(b ? "</ol>" : "</ul>");
      }

      /**
       * Closes lists innermost first: flags [true, false] produce "</ul></ol>". An empty list
       * writes nothing.
       */
      public void closeAllLists(StringBuilder sb) {
          while (!tokens.isEmpty()) {
              closeList(sb);
          }
      }


    /**
     * Runs a postfix stack machine in which only the value 1 counts as true. For
     * ["1","0","|","1","&"], "|" turns 1 and 0 into 1, then "&" turns 1 and 1 into 1. An empty
     * list or a missing operand makes pop throw EmptyStackException, and an unresolved atom like
     * ">2" throws NumberFormatException.
     */
    public int evaluate() {
        ArrayList<Object> s = tokens;
        Stack<Integer> stack = new Stack<>();
        for (int i = 0; i < s.size(); i++) {
            if (!isOperator((String) s.get(i))) {
                stack.push(Integer.parseInt((String) s.get(i)));
            } else {
                int operand2 = stack.pop();
                int operand1 = stack.pop();
                String operator = (String) s.get(i);
                int result;
                if (operator.equals("&")) {
                    result = (operand1 == 1 && operand2 == 1) ? 1 : 0;
                } else if (operator.equals("|")) {
                    result = (operand1 == 1 || operand2 == 1) ? 1 : 0;
                } else {
                    result = 0;
                }

                stack.push(result);
            }
        }
        return stack.pop();
    }

    /**
     * Uses field a as latitude and b as longitude, and returns this so calls can be chained.
     */
    public ExpressionFilter addPoint(ue g2Point) {
        GeoPoint point = new GeoPoint(g2Point.a, g2Point.b);
        tokens.add(point);
        return this;
    }

    /**
     * Assigns no field, so tokens stays null until it is set from outside.
     */
    public ExpressionFilter(int key) {}

    public ExpressionFilter(String expre, int key) {
        tokens = new ArrayList<Object>();
        String temp = "";
        for (int i = 0; i < expre.length(); i++) {
            // Spaces are dropped anywhere, so "= 1 & > 2" tokenizes the same as "=1&>2".
            if (expre.charAt(i) == ' ') continue;
            char c = expre.charAt(i);
            // Each of these characters ends the pending atom and becomes a token of its own:
            // "=1&(>2|<3)" becomes [=1, &, (, >2, |, <3, )].
            if (c == ')' || c == '(' || c == '&' || c == '|') {
                if (!temp.equals("")) {
                    tokens.add(temp);
                    temp = "";
                }
                tokens.add(String.valueOf(expre.charAt(i)));
            } else {
                temp = temp + expre.charAt(i);
            }
        }
        if (!temp.equals("")) {
            tokens.add(temp);
        }

        // Convert the infix tokens to postfix order
        ArrayList<Object> tempToken = new ArrayList<>();
        Stack<String> opStack = new Stack<>();

        for (int i = 0; i < tokens.size(); i++) {
            String token = (String) tokens.get(i);
            if (isOperator(token)) {
                if (token.equals(")")) {
                    // Pops operators down to the matching "(" and then discards it. A ")" without
                    // a matching "(" makes peek throw EmptyStackException out of the constructor.
                    while (!opStack.peek().equals("(")) {
                        tempToken.add(opStack.pop());
                    }
                    opStack.pop();
                } else if (token.equals("(")) {
                    opStack.push(token);
                } else {
                    // Pops while the stacked operator's priority is at least the incoming one's.
                    // Since "|" ranks 2 and "&" ranks 1, "|" binds tighter: "a&b|c" becomes a b c
                    // | &, which means a&(b|c), while "a|b&c" becomes a b | c &. Equal priorities
                    // pop, so a chain of the same operator groups from the left.
                    while (!opStack.isEmpty() && !opStack.peek().equals("(")) {
                        String op = opStack.peek();
                        int op_priority, token_priority;
                        if (op.equals("&")) {
                            op_priority = 1;
                        } else if (op.equals("|")) {
                            op_priority = 2;
                        } else {
                            op_priority = -1;
                        }
                        if (token.equals("&")) {
                            token_priority = 1;
                        } else if (token.equals("|")) {
                            token_priority = 2;
                        } else {
                            token_priority = -1;
                        }
                        if (op_priority >= token_priority) {
                            tempToken.add(opStack.pop());
                        } else {
                            break;
                        }
                    }
                    opStack.push(token);
                }
            } else {
                tempToken.add(token);
            }
        }


        while (!opStack.isEmpty()) {
            tempToken.add(opStack.pop());
        }


        tokens = tempToken;

        // Keys 0 to 2 compare integers and keys 3 to 9 compare strings. Any other key leaves the
        // atoms as written.
        switch (key) {
            case 0:
            case 1:
            case 2:
                // Any exception, such as a non-numeric operand like "=x" or a failed package
                // lookup, is logged and stops the pass, leaving the later atoms unreplaced.
                try {
                    for (int i = 0; i < tokens.size(); i++) {
                        String token = (String) tokens.get(i);
                        if (!isOperator(token)) {
                            int value = 0;
                            if (key == 0) {
                                value = 0;
                            } else if (key == 1) {
                                // Integer division drops the last digit of versionCode, so 12345
                                // becomes 1234.
                                value = ApplicationLoader.applicationContext.getPackageManager().getPackageInfo(ApplicationLoader.applicationContext.getPackageName(), 0).versionCode / 10;
                            } else if (key == 2) {
                                value = Build.VERSION.SDK_INT;
                            }
                            // The first character is the comparison and the rest is its integer
                            // operand: with SDK 30, ">28" becomes "1" and "=28" becomes "0".
                            // One-character atoms and any other prefix become "0".
                            if (token.length() > 1) {
                                if (token.startsWith("=")) {
                                    if (value == Integer.parseInt(token.substring(1))) {
                                        tokens.set(i, "1");
                                    } else {
                                        tokens.set(i, "0");
                                    }
                                } else if (token.startsWith("!")) {
                                    if (value != Integer.parseInt(token.substring(1))) {
                                        tokens.set(i, "1");
                                    } else {
                                        tokens.set(i, "0");
                                    }
                                } else if (token.startsWith(">")) {
                                    if (value > Integer.parseInt(token.substring(1))) {
                                        tokens.set(i, "1");
                                    } else {
                                        tokens.set(i, "0");
                                    }
                                } else if (token.startsWith("<")) {
                                    if (value < Integer.parseInt(token.substring(1))) {
                                        tokens.set(i, "1");
                                    } else {
                                        tokens.set(i, "0");
                                    }
                                } else {
                                    tokens.set(i, "0");
                                }
                            } else {
                                tokens.set(i, "0");
                            }
                        }
                    }
                } catch (Exception e) {
                    FileLog.e(e);
                }
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                try {
                    for (int i = 0; i < tokens.size(); i++) {
                        String token = ((String) tokens.get(i)).toLowerCase();
                        if (!isOperator(token)) {

                            String value = "";

                            if (key == 3) {
                                value = Locale.getDefault().getLanguage();
                            } else if (key == 4) {
                                value = "phone";
                                if (AndroidUtilities.isTablet()) {
                                    value = "tablet";
                                }
                            } else if (key == 5) {
                                value = Build.MANUFACTURER;
                            } else if (key == 6) {
                                value = Build.MODEL;
                            } else if (key == 7) {
                                // Without a telephony service the value stays empty, so "=" atoms
                                // give "0" and "!" atoms give "1".
                                TelephonyManager manager = (TelephonyManager) ApplicationLoader.applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
                                if (manager != null) {
                                    value = manager.getNetworkOperatorName();
                                }
                            } else if (key == 8) {
                                if (UserConfig.getInstance(UserConfig.selectedAccount).isClientActivated()) {
                                    value = UserConfig.getInstance(UserConfig.selectedAccount).clientPhone;
                                }
                            } else if (key == 9) {
                                if (UserConfig.getInstance(UserConfig.selectedAccount).isClientActivated() && isBot()) {
                                    value = "robot";
                                } else {
                                    value = "normal";
                                }
                            }

                            // A null value turns the atom into "0". Both sides are lowercased, so
                            // matching ignores case.
                            if (value != null && token.length() > 1) {
                                value = value.toLowerCase();
                                if (token.startsWith("=")) {
                                    // "=" tests containment, except for key 8, which requires a
                                    // prefix match: a value "12345" matches "=123" but not "=345".
                                    // "!" is negated containment for every key.
                                    if ((key == 8 && value.startsWith(token.substring(1))) || (key != 8 && value.contains(token.substring(1)))) {
                                        tokens.set(i, "1");
                                    } else {
                                        tokens.set(i, "0");
                                    }
                                } else if (token.startsWith("!")) {
                                    if (!value.contains(token.substring(1))) {
                                        tokens.set(i, "1");
                                    } else {
                                        tokens.set(i, "0");
                                    }
                                } else {
                                    tokens.set(i, "0");
                                }
                            } else {
                                tokens.set(i, "0");
                            }
                        }
                    }
                } catch (Exception e) {
                    FileLog.e(e);
                }
                break;
        }
    }


    // The signed-in user is a bot account
    private static boolean isBot() {
        UserConfig config = UserConfig.getInstance(UserConfig.selectedAccount);
        org.telegram.tgnet.TLRPC.User user = MessagesController.getInstance(UserConfig.selectedAccount).getUser(config.clientUserId);
        // A user that MessagesController does not find counts as not a bot.
        return user != null && user.bot;
    }
}
