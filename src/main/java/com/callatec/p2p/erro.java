/*
 * Shows the stored account details and offers a way to wipe them. onCreate reads five values from
 * the "info" preferences, where both keys and values are stored Base64-encoded, decodes them with
 * decrypt and writes them into labelled TextViews. The exit button and the back key both overwrite
 * six stored account entries with encoded blanks, commit, and start MainActivity. Only the back
 * key also closes the activities of this task.
 */
package com.callatec.p2p;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class erro  extends AppCompatActivity {
    private Button BotaoInicio, BotaoSair, Mudarpacote;
    private TextView textMostraNome, textMostraEmail, textMostraAtivo,
            textNomePacote, textMostraVenc;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.erro);
        // Mode 0 is Context.MODE_PRIVATE. Keys are looked up in encoded form, so they only match
        // entries written through the same encrypt method.
        SharedPreferences pref = getSharedPreferences("info", 0);

        String ATIVO = pref.getString(encrypt("ativo"), "");
        String ativo = decrypt(ATIVO);

        String NOME = pref.getString(encrypt("nome"),"");
        String nome = decrypt(NOME);

        String VENC = pref.getString(encrypt("vencimento"),"");
        String venc = decrypt(VENC);

        String EMAIL = pref.getString(encrypt("email"),"");
        String email = decrypt(EMAIL);

        String NOMEPAC = pref.getString(encrypt("nomepacote"),"");
        String nomepacote = decrypt(NOMEPAC);

        // Only the exact decoded text "0" shows the deactivated status; any other value counts as
        // active.
        if(ativo.equals("0")){
            textMostraAtivo = (TextView)findViewById(R.id.textMostraAtivo);
            textMostraAtivo.setText("Status Login: DESATIVADO OU VENCIDO");

        }else{
            textMostraAtivo = (TextView)findViewById(R.id.textMostraAtivo);
            textMostraAtivo.setText("Status Login: ATIVADO");
        }

        textMostraNome = (TextView)findViewById(R.id.textMostraNome);
        textMostraNome.setText("Nome Cliente:"+nome);

        textMostraVenc = (TextView)findViewById(R.id.textMostraVenc);
        textMostraVenc.setText("Vencimento:"+venc);

        textMostraEmail = (TextView)findViewById(R.id.textMostraEmail);
        textMostraEmail.setText("Email Cadastrado:"+email);

        textNomePacote = (TextView)findViewById(R.id.textNomePacote);
        textNomePacote.setText("Pacote Atual:"+nomepacote);

        BotaoSair = (Button) findViewById(R.id.BotaoSair);
        BotaoSair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blank values for each account field; once encoded they replace what onCreate
                // read from these keys.
                String nome =""; String email =""; String senha = "";
                String pacote = ""; String vencimento = ""; String nomepacote = "";

                SharedPreferences.Editor pref = getSharedPreferences("info", 0).edit();
                pref.putString(encrypt("nome"), encrypt(nome));
                pref.putString(encrypt("email"), encrypt(email));
                pref.putString(encrypt("senha"), encrypt(senha));
                pref.putString(encrypt("pacote"), encrypt(pacote));
                pref.putString(encrypt("vencimento"), encrypt(vencimento));
                pref.putString(encrypt("nomepacote"), encrypt(nomepacote));

                // commit writes synchronously, so the blanks are stored before MainActivity is
                // started; this activity stays in the back stack here, unlike in onBackPressed.
                pref.commit();

                Intent abrePrincipal = new Intent(erro.this,MainActivity.class);
                startActivity(abrePrincipal);
            }
        });
    }

    @Override
    public void onBackPressed(){
        String nome =""; String email =""; String senha = "";
        String pacote = ""; String vencimento = ""; String nomepacote = "";

        SharedPreferences.Editor pref = getSharedPreferences("info", 0).edit();
        pref.putString(encrypt("nome"), encrypt(nome));
        pref.putString(encrypt("email"), encrypt(email));
        pref.putString(encrypt("senha"), encrypt(senha));
        pref.putString(encrypt("pacote"), encrypt(pacote));
        pref.putString(encrypt("vencimento"), encrypt(vencimento));
        pref.putString(encrypt("nomepacote"), encrypt(nomepacote));

        pref.commit();

        startActivity(new Intent(this,MainActivity.class));
        // finishAffinity finishes this activity and those below it in the task with the same
        // affinity, so pressing back from MainActivity does not return here.
        finishAffinity();
    }

    public String encrypt(String palavra){
        // Base64.DEFAULT ends the output with a line break, and getBytes uses the platform
        // charset, so keys and values only match entries written by this exact call.
        return Base64.encodeToString(palavra.getBytes(),Base64.DEFAULT);
    }

    public  String decrypt(String palavra){
        // Reverses encrypt using the platform charset; text that is not valid Base64 makes
        // Base64.decode throw IllegalArgumentException.
        return  new String(Base64.decode(palavra,Base64.DEFAULT));
    }

}
