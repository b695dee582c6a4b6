/*
 * Rewrites the initial value of Input widgets during migration. When the whole value equals one of
 * the legacy codes in the table, it becomes "=" followed by the mapped expression. Any other
 * value, and any widget that is not an Input, is left unchanged.
 */
package com.torravio.migracion.correctores.elemento;

import com.TorraVio.xml.Formas.Elemento;
import com.torravio.migracion.Migrar;
import com.torravio.migracion.correctores.CorreccionElemento;
import com.torravio.webpages.Widget;
import com.torravio.webpages.widgets.Input;

import java.util.HashMap;
import java.util.Map;

public class CorrectorValoresIniciales implements CorreccionElemento
{
    /**
     * Shared by all instances and filled once in the static block. Keys match whole strings only,
     * so "$CAN" matches but "$CAN1" or " $CAN" does not.
     */
    private static Map<String, String> cambios = new HashMap<>();
    
    static {
        cambios.put("$CAN", "$channel");
        cambios.put("$CID", "$company");
        cambios.put("$CIO", "$company");
        cambios.put("$FCN", "$accountingDate");
        cambios.put("$FTR", "DATE()");
        cambios.put("$IDM", "$language");
        cambios.put("$MSG", "$messageId");
        cambios.put("$OFC", "$originOffice");
        cambios.put("$SUB", "$subsystem");
        cambios.put("$SUC", "$originBranch");
        cambios.put("$TER", "$terminal");
        cambios.put("$TRN", "$transaction");
        cambios.put("$USR", "$user");
        cambios.put("$VER", "$version");
        cambios.put("$PATH", "");
    }

    @Override
    public void corregir(Elemento original, Widget widget, Migrar migrar)
    {
        if (widget instanceof Input)
        {
            Input input = (Input) widget;
            if (!cambios.containsKey(input.getValueInicial()))
                return;
            
            input.setValueInicial("=" + cambios.get(input.getValueInicial()));
        }
    }
}
