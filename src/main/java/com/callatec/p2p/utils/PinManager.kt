package com.callatec.p2p.utils

import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.callatec.p2p.R

object PinManager {
    // PIN padrão para o primeiro uso.
    private const val DEFAULT_PIN = "0000"
    private const val PREFS_NAME = "PinPrefs"
    private const val KEY_PIN = "user_pin"

    private fun getSharedPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * getString returns a nullable String, so the elvis keeps the non-null return type.
     */
    private fun getPin(context: Context): String {
        // Se não houver PIN salvo, usa o padrão
        return getSharedPreferences(context).getString(KEY_PIN, DEFAULT_PIN) ?: DEFAULT_PIN
    }

    private fun savePin(context: Context, newPin: String) {
        getSharedPreferences(context).edit().putString(KEY_PIN, newPin).apply()
    }

    /**
     * Mostra o diálogo para verificar o PIN do usuário.
     * @param context O contexto da atividade.
     * @param onResult Callback que recebe true se o PIN estiver correto, false caso contrário.
     */
    fun verifyPin(context: Context, onResult: (Boolean) -> Unit) {
        showPinDialog(context, "Controle dos Pais", "Para acessar, digite o PIN de 4 dígitos.") { enteredPin ->
            if (enteredPin == getPin(context)) {
                onResult(true)
            } else {
                // A null PIN means the user cancelled, so no error is shown, but onResult(false)
                // is still called.
                if (enteredPin != null) { // Mostra o erro apenas se o usuário digitou algo
                    Toast.makeText(context, "PIN incorreto. Tente novamente.", Toast.LENGTH_SHORT).show()
                }
                onResult(false)
            }
        }
    }

    /**
     * Mostra o fluxo para alterar o PIN do usuário.
     * @param context O contexto da atividade.
     * @param onComplete Callback executado ao fim do fluxo, recebendo true se o PIN foi alterado.
     */
    fun changePin(context: Context, onComplete: (Boolean) -> Unit) {
        showPinDialog(context, "Verificação de Segurança", "Digite seu PIN atual para continuar.") { currentPin ->
            if (currentPin == getPin(context)) {
                showPinDialog(context, "Alterar PIN", "Digite o NOVO PIN de 4 dígitos.") { newPin ->
                    if (newPin != null && newPin.length == 4) {
                        showPinDialog(context, "Confirmar Alteração", "Digite novamente o NOVO PIN.") { confirmedPin ->
                            if (newPin == confirmedPin) {
                                // The PIN is saved only after the confirmation matches. apply()
                                // updates memory at once and writes to disk in the background.
                                savePin(context, newPin)
                                Toast.makeText(context, "PIN alterado com sucesso!", Toast.LENGTH_SHORT).show()
                                onComplete(true)
                            } else if (confirmedPin != null) {
                                Toast.makeText(context, "Os PINs não conferem. Tente novamente.", Toast.LENGTH_SHORT).show()
                                onComplete(false)
                            } else {
                                // Usuário cancelou a confirmação
                                onComplete(false)
                            }
                        }
                    } else {
                        // Usuário cancelou a entrada do novo PIN
                        onComplete(false)
                    }
                }
            } else if(currentPin != null) {
                Toast.makeText(context, "PIN atual incorreto.", Toast.LENGTH_SHORT).show()
                onComplete(false)
            } else {
                // Usuário cancelou a verificação do PIN atual
                onComplete(false)
            }
        }
    }

    // Diálogo genérico para entrada de PIN
    private fun showPinDialog(context: Context, title: String, message: String, onResult: (String?) -> Unit) {
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.dialog_pin_entry, null)
        val pinEditText = dialogView.findViewById<EditText>(R.id.pinEditText)
        dialogView.findViewById<TextView>(R.id.dialogTitle).text = title
        dialogView.findViewById<TextView>(R.id.dialogMessage).text = message

        val builder = AlertDialog.Builder(context, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert)
            .setView(dialogView)
            .setCancelable(false)
            .setPositiveButton("Confirmar", null) // Listener é configurado após mostrar
            .setNegativeButton("Cancelar") { dialog, _ ->
                onResult(null) // Callback com null indica cancelamento
                dialog.dismiss()
            }

        val dialog = builder.create()
        dialog.show()

        // The positive listener is attached only after show(), since getButton returns the button
        // only once the dialog is shown. Handling the click here keeps the dialog open when the
        // length check fails instead of closing it automatically.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            // Only the length is checked here. Any 4 characters are passed on as entered.
            val pin = pinEditText.text?.toString() ?: ""
            if (pin.length == 4) {
                onResult(pin) // Callback com o PIN digitado
                dialog.dismiss()
            } else {
                Toast.makeText(context, "O PIN deve ter 4 dígitos.", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
