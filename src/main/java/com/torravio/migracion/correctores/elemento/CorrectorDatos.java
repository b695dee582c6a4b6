/*
 * Finishes converting an old DatoHttp into a new FormElement. It rebuilds the data source through
 * a ConversorOrigen tied to the new page and turns the old type code into assistants, formatters
 * or hidden state. It maps the modifiable code to hidden or read-only, and removes spacing in
 * inline event handlers of inputs and labels. corregirTipoDatos holds the type mapping, and
 * getFormat builds numeric patterns from a decimal count.
 */
package com.torravio.migracion.correctores.elemento;

import com.TorraVio.xml.Formas.DatoHttp;
import com.TorraVio.xml.Formas.Elemento;
import com.torravio.enums.Modificable;
import com.torravio.migracion.ErrorMigracion;
import com.torravio.migracion.Migrar;
import com.torravio.migracion.conversores.ConversorOrigen;
import com.torravio.migracion.correctores.CorreccionElemento;
import com.torravio.util.Debug;
import com.torravio.webpages.WebPage;
import com.torravio.webpages.Widget;
import com.torravio.webpages.assistants.Calendar;
import com.torravio.webpages.assistants.File;
import com.torravio.webpages.assistants.Password;
import com.torravio.webpages.data.DataSource;
import com.torravio.webpages.data.FormElement;
import com.torravio.webpages.formatters.DateFormatter;
import com.torravio.webpages.formatters.IPFormatter;
import com.torravio.webpages.formatters.NumberFormatter;
import com.torravio.webpages.formatters.RegexFormatter;
import com.torravio.webpages.widgets.Input;
import com.torravio.webpages.widgets.Label;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * Se encarga de conversion de origenes de datos que se encuentran en el
 * TipoDato de {@link DatoHttp} convirtiendolos a nuevas clases heredadas de
 * {@link DataSource}
 * 
 * 
 */
public class CorrectorDatos implements CorreccionElemento {

    /**
     * One converter is created per target page and reused for every element corrected by this
     * instance.
     */
    private final ConversorOrigen conversorOrigen;

    /**
     * Crea una nueva instancia del conversor
     * 
     * @param nuevo
     */
    public CorrectorDatos(WebPage nuevo) {
        conversorOrigen = new ConversorOrigen(nuevo);
    }

    /**
     * Convierte un origen contenido en el atributo origen(descendencia) en un
     * dataSource de la clase correcta
     * 
     */
    @Override
    public void corregir(Elemento original, Widget widget, Migrar migrar) {

        // =======================================================================================
        // Control de las dependencias (clase DatoHttp)
        // =======================================================================================
        if (widget instanceof FormElement) {
            FormElement dato = (FormElement) widget;
            // Whenever the widget is a FormElement, the original must be a DatoHttp, or this cast
            // fails.
            DatoHttp datoViejo = (DatoHttp) original;

            // =============================================================================
            // Paso 1: Conversion del DataSource
            // =============================================================================

            // Los datos cuyo nombre tiene la forma F<n>D... no se consideran insertables
            String nombreFinal = datoViejo.getName();

            // Invoco al conversor de dataSources
            // A name such as F2D10 or F1dX matches the pattern and is never insertable, even if
            // the old element was.
            boolean insertable = datoViejo.esInsertable() && !nombreFinal.matches("F\\d+[dD].*");

            // The origin is converted in the context of the block that holds the old element's
            // parent row.
            DataSource nuevoOrigen = conversorOrigen.convertir(original.getOrigen(), original.getFilaMadre().getBloque(), insertable);

            // Asigno el dependency convertido
            dato.setDataSource(nuevoOrigen);

            // =============================================================================
            // Paso 2: Asignacion del tipo de dato
            // =============================================================================
            if (datoViejo.getTipoDato().matches("[^,]+,.+")) {
                // A code with a comma splits at the first comma into type and extra: N,2 gives N
                // and 2, and C,X,(65) gives C and X,(65). A code without a comma gets an empty
                // extra, and an empty code is skipped. Anything else, such as ,2 or N, with
                // nothing after the comma, is rejected.
                String[] tipos = datoViejo.getTipoDato().split(",", 2);
                corregirTipoDatos(dato, tipos[0], tipos[1]);
            } else if (datoViejo.getTipoDato().matches("[^,]+")) {
                corregirTipoDatos(dato, datoViejo.getTipoDato(), "");
            } else if (!datoViejo.getTipoDato().equals("")) {
                throw new ErrorMigracion("El tipo " + datoViejo.getTipoDato() + " no existe");
            }

            // Determinacion de los elementos invisibles y de solo lectura
            if (datoViejo.getModificable().equals("3")) {
                // Modificable code 3 hides the element, code 1 leaves it editable, and every other
                // code makes it read-only.
                dato.setVisible(false);
            } else if (!datoViejo.getModificable().equals("1")) {
                dato.setModificable(Modificable.SOLO_LECTURA);
            }
        }

        if (widget instanceof Input) {
            Input input = (Input) widget;
            String javascript = input.getJavaScript();
            // Removes spaces around the equals sign after an onXxx name, so onclick = f() becomes
            // onclick=f().
            javascript = javascript.replaceAll("on(\\w+)\\s*+=\\s*+", "on$1=");
            input.setJavaScript(javascript);
        } else if (widget instanceof Label) {
            Label label = (Label) widget;
            String javascript = label.getJavaScript();
            javascript = javascript.replaceAll("on(\\w+)\\s*+=\\s*+", "on$1=");
            label.setJavaScript(javascript);
        }
    }

    /**
     * Maps the old type letter, ignoring case, to the new behaviour. The checks run in order, so C
     * with extra N (or the code CN) is caught before the plain C branch. An unknown letter stops
     * the migration with ErrorMigracion.
     */
    private static void corregirTipoDatos(FormElement dato, String tipoDatosViejo, String extraTipo) {

        if (tipoDatosViejo.equalsIgnoreCase("A")) {
            dato.setAssistant(new File());
        } else if ((tipoDatosViejo + extraTipo).equalsIgnoreCase("CN")) {
            NumberFormatter formatter = new NumberFormatter();
            formatter.setFormat("#");
            dato.getBehaviors().add(formatter);
        } else if (tipoDatosViejo.equalsIgnoreCase("C")) {
            if (StringUtils.isNotEmpty(extraTipo)) {
                RegexFormatter formatter = new RegexFormatter();
                if (extraTipo.equalsIgnoreCase("L")) {
                    // Extra L allows letters only, and LN allows word characters; an empty extra
                    // adds no formatter at all.
                    formatter.setFormat("[a-zA-Z]*");
                } else if (extraTipo.equalsIgnoreCase("LN")) {
                    formatter.setFormat("\\w*");
                } else if (extraTipo.indexOf(",") > 0) {
                    // The comma form lists extra allowed characters by code. For X,(65,66), the
                    // part after the first comma loses its first and last characters, leaving
                    // 65,66, and each number is added as a character to a class that already holds
                    // word characters. A non-numeric entry makes parseInt throw.
                    String[] partes = extraTipo.split(",", 2);
                    String[] extra = partes[1].substring(1, partes[1].length() - 1).split(",");
                    String formato = "[\\w";
                    for (String e : extra) {
                        formato += (char) Integer.parseInt(e);
                    }
                    formato += "]*";
                    formatter.setFormat(formato);
                }
                dato.getBehaviors().add(formatter);
            }
        } else if (tipoDatosViejo.equalsIgnoreCase("D") || tipoDatosViejo.equalsIgnoreCase("F")) {
            // Old date tokens are rewritten into Java pattern letters. mm must become MM before mi
            // becomes mm, or minutes would turn into months. Example: DD/mm/YYYY mi becomes
            // dd/MM/yyyy mm.
            extraTipo = extraTipo.replaceAll("DD", "dd");
            extraTipo = extraTipo.replaceAll("mm", "MM");
            extraTipo = extraTipo.replaceAll("YY", "yy");
            extraTipo = extraTipo.replaceAll("mi", "mm");
            extraTipo = extraTipo.replaceAll("ff", "SS");
            DateFormatter dateFormatter = new DateFormatter();
            // Tries each predefined DateFormat until one renders the same pattern. When none
            // matches, a warning is logged and the formatter keeps the last format tried.
            for (DateFormatter.DateFormat format : DateFormatter.DateFormat.values()) {
                dateFormatter.setFormat(format);
                if (dateFormatter.getFormatString().equals(extraTipo)) {
                    extraTipo = null;
                    break;
                }
            }
            if (extraTipo != null) {
                Debug.warn("Formato de fecha no reconocido: " + extraTipo);
            }
            // D produces a calendar assistant with the chosen format, while F adds only a
            // formatter behaviour.
            if (tipoDatosViejo.equalsIgnoreCase("D")) {
                Calendar asistente = new Calendar();
                asistente.setFormat(dateFormatter.getFormat());
                dato.setAssistant(asistente);
            } else {
                dato.getBehaviors().add(dateFormatter);
            }
        } else if (tipoDatosViejo.equalsIgnoreCase("N")) {
            // The extra is the decimal count when it is a whole number and 0 otherwise, so N,2
            // gives the format 0.00.
            int dec = extraTipo.matches("-?[0-9]+") ? Integer.parseInt(extraTipo) : 0;
            NumberFormatter formatter = new NumberFormatter();
            formatter.setFormat(getFormat("", dec));
            dato.getBehaviors().add(formatter);
        } else if (tipoDatosViejo.equalsIgnoreCase("M")) {
            IPFormatter formatter = new IPFormatter();
            dato.getBehaviors().add(formatter);
        } else if (tipoDatosViejo.equalsIgnoreCase("O")) {
            dato.setVisible(false);
        } else if (tipoDatosViejo.equalsIgnoreCase("P")) {
            dato.setAssistant(new Password());
        } else {
            throw new ErrorMigracion("No existe el tipo de Input: " + tipoDatosViejo);
        }

    }

    /**
     * Builds a numeric pattern from a decimal count. A negative count adds a leading minus and
     * uses its absolute value, so 2 gives 0.00, -2 gives -0.00 and 0 gives 0. The extra text goes
     * before the integer zero.
     */
    public static String getFormat(String extra, int dec) throws NumberFormatException {

        String decimales = (dec == 0) ? "" : ("." + StringUtils.repeat("0", Math.abs(dec)));
        return (dec < 0 ? "-" : "") + extra + "0" + decimales;
    }
}
