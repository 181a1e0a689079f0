/*
 * Builds the release notes text shown to the user, picking one of several hard-coded localized
 * texts by the current locale's short name. It falls back to the English text when no locale is
 * set or none matches. All the work happens in toString, which holds no state, so every call
 * rebuilds the string.
 */
package org.telegram.messenger;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class ReleaseNotes {
    @NonNull
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        // Stays empty unless a case below matches, and the emptiness check further down relies on
        // that to choose the English default.
        String s = "";

        // A null locale info skips the switch and goes straight to the default text.
        LocaleController.LocaleInfo currentLocale = LocaleController.getInstance().getCurrentLocaleInfo();
        if (currentLocale != null) {
            String currentLang = currentLocale.shortName;
            // The short name must not be null, because a switch on a null String throws
            // NullPointerException. Matching is exact and case-sensitive, so "pt" or "PT_BR" fall
            // through to the default.
            switch (currentLang) {
                case "ru":
                    // Each language's text has the same layout: a title line, change items
                    // separated by blank lines, then a store line and a link. Keep the layouts in
                    // step when changing one of them.
                    s = "\u2b55\ufe0f Telegraph v.8.9.2\n\n" +
                            "✅ Улучшены стили пузырей чата.\n🔸 Теперь для пользовательских стилей поддерживаются цвета градиента.\n\n" +
                            "✅ Добавлена возможность скопировать ссылку на сообщение со страницы медиа.\n\n" +
                            "✅ Исправления ошибок и улучшения производительности.\n\n" +
                            "📲 Google Play:\n" +
                            "https://play.google.com/store/apps/details?id=com.example.messenger";
                    // Each case needs its break; without it, control would fall into the next case
                    // and overwrite s.
                    break;
                case "es":
                    s = "\u2b55\ufe0f Telegraph versión 8.9.2\n\n" +
                            "✅ Se mejoraron los estilos de las burbujas de chat.\n🔸 Los colores degradados ahora son compatibles con los estilos de burbujas personalizados.\n\n" +
                            "✅ Opción para copiar el enlace del mensaje desde la página de medios.\n\n" +
                            "✅ Corrección de errores y mejoras de rendimiento.\n\n" +
                            "📲 Play Store:\n" +
                            "https://play.google.com/store/apps/details?id=com.example.messenger";
                    break;

                case "fa":
                    s = "\u2b55\ufe0f \u062a\u0644\u06af\u0631\u0627\u0641 \u0646\u0633\u062e\u0647 \u06f8.\u06f9.\u06f2\n\n" +
                            "\u2705 \u0627\u0646\u0648\u0627\u0639 \u062d\u0628\u0627\u0628 \u06af\u0641\u062a\u06af\u0648 \u0628\u0647\u0628\u0648\u062f \u06cc\u0627\u0641\u062a\u0647 \u0627\u0633\u062a.\n\ud83d\udd38 \u0627\u06a9\u0646\u0648\u0646 \u0637\u06cc\u0641 \u0631\u0646\u06af\u06cc \u0628\u0631\u0627\u06cc \u0627\u0646\u0648\u0627\u0639 \u062d\u0628\u0627\u0628 \u0633\u0641\u0627\u0631\u0634\u06cc \u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc \u0645\u06cc \u0634\u0648\u062f.\n\n" +
                            "\u2705 \u06af\u0632\u06cc\u0646\u0647 \u0627\u06cc \u0628\u0631\u0627\u06cc \u06a9\u067e\u06cc \u0644\u06cc\u0646\u06a9 \u067e\u06cc\u0627\u0645 \u0627\u0632 \u0635\u0641\u062d\u0647 \u0631\u0633\u0627\u0646\u0647.\n\n" +
                            "\u2705 \u0631\u0641\u0639 \u0627\u0634\u06a9\u0627\u0644 \u0648 \u0628\u0647\u0628\u0648\u062f \u0639\u0645\u0644\u06a9\u0631\u062f.\n\n" +
                            "\ud83d\udcf2 \u067e\u0644\u06cc \u0627\u0633\u062a\u0648\u0631:\n" +
                            "https://play.google.com/store/apps/details?id=com.example.messenger";
                    break;

                case "uz":
                    s = "\u2b55\ufe0f Telegraph 8.9.2 versiyasi\n\n" +
                            "✅ Chat varaqlari ko\u2018rinishlari yaxshilandi.\n🔸 Shaxsiy varaqlar uchun gradient ranglar qo\u2018shildi.\n\n" +
                            "✅ Media sahifadan xabar havolasini nusxalash imkoniyati qo\u2018shildi.\n\n" +
                            "✅ Xatolar to\u2018g\u2018irlandi va ishlash yaxshilandi.\n\n" +
                            "📲 Play Store:\n" +
                            "https://play.google.com/store/apps/details?id=com.example.messenger";
                    break;

                case "pt_br":
                    // The key is "pt_br", lowercase with an underscore, which is the exact form
                    // the short name must take to match.
                    s = "\u2b55\ufe0f Telegraph versão 8.9.2\n\n" +
                            "✅ Os estilos de bolha dos Chats foram aprimorados.\n🔸 Cores de gradiente agora são suportadas para os estilos personalizados da bolha.\n\n" +
                            "✅ Opção para copiar o link da mensagem na página de mídias.\n\n" +
                            "✅ Correção de bugs e melhorias no desempenho.\n\n" +
                            "📲 Play Store:\n" +
                            "https://play.google.com/store/apps/details?id=com.example.messenger";
                    break;
            }
        }

        // TextUtils.isEmpty treats both null and "" as empty. Since s is never null here, this
        // branch is taken whenever a case matched.
        if (!TextUtils.isEmpty(s)) {
            text.append(s);
        } else {
            // The English fallback is used for every unmatched or missing locale.
            text.append("\u2b55\ufe0f\ufe0f Telegraph version 8.9.2\n\n" +
                    "✅ Chat bubble styles improved.\n🔸 Gradient colors are now supported for custom bubble styles.\n\n" +
                    "✅ Option to copy the message link from media page.\n\n" +
                    "✅ Bug fixes and performance improvements.\n\n" +
                    "📲 Play Store:\n" +
                    "https://play.google.com/store/apps/details?id=com.example.messenger");
        }
        // The builder only ever receives one append, so the result is exactly the chosen text.
        return text.toString();
    }
}
