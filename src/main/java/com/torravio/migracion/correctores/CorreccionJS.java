/*
 * Base for JavaScript rewriters bound to one WebPage. corregirJS splits an expression into its
 * quoted string literals and lets the subclass's corregir rewrite the unescaped content of each
 * one. It puts each literal back re-escaped, in its original quote character, and then runs
 * corregir over the whole rebuilt expression. Subclasses therefore see literal text twice: once
 * bare, and once inside the full expression.
 */
package com.torravio.migracion.correctores;

import com.torravio.webpages.WebPage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 
 * Permite corregir los fragmentos javascript para evitar posibles errores o
 * simplemente para adaptarlos. La correccion se aplica a cada cadena entre
 * comillas y luego a la expresion completa.
 * 
 *
 */
public abstract class CorreccionJS {

    /**
     * Matches a whole double- or single-quoted literal; a backslash escapes the next character, so
     * an escaped quote does not end the match.
     */
    public static final String QUOTE = "(?:\"[^\"\\\\]*(?:\\\\.[^\"\\\\]*)*\"|'[^'\\\\]*(?:\\\\.[^'\\\\]*)*')";

    /**
     * Matches a place where an operand or statement may begin: the start of the input, one of the
     * listed punctuation or operator characters, a newline, or else followed by whitespace, plus
     * any spaces after it.
     */
    public static final String INICIO = "(?:\\A|[\\(\\)\\{\\}\\!;=\\n+\\-\\*\\/\\&\\|]|else\\s)\\s*";

    protected final WebPage webPage;

    /**
     * Instancia un corrector de expresiones JS
     * 
     * @param webPage
     *            Formulario corregido
     */
    public CorreccionJS(WebPage webPage) {
        this.webPage = webPage;
    }

    /**
     * Corrige una expresion Javascript, incluyendo las cadenas entre comillas
     * que contiene
     * 
     * @param js
     * @return La expresion JS corregida
     */
    public String corregirJS(String js) {
        Pattern quote = Pattern.compile(QUOTE);
        Matcher matcher = quote.matcher(js);
        StringBuffer res = new StringBuffer();
        while (matcher.find()) {
            String quoteString = matcher.group(0);
            char q = quoteString.charAt(0);
            // A newline inside the literal, with or without a semicolon before it, becomes a
            // single semicolon before the quotes are stripped and the escapes decoded.
            String jsquote = StringEscapeUtils.unescapeJavaScript(StringUtils.substring(quoteString.replaceAll(";?\n", ";"), 1, -1));
            String corregido = corregir(jsquote);
            // After re-escaping, backslashes are doubled and dollar signs escaped because
            // appendReplacement treats both as special characters; without this the inserted text
            // would be altered or the call would throw.
            matcher.appendReplacement(res, q + StringEscapeUtils.escapeJavaScript(corregido).replace("\\", "\\\\").replace("$", "\\$") + q);
        }
        matcher.appendTail(res);
        return corregir(res.toString());
    }

    /**
     * Abstracto. Debe implementarse segun los requerimientos
     * 
     * @param texto
     * @return
     */
    protected abstract String corregir(String texto);
}
