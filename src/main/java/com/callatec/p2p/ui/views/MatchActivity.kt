package com.callatec.p2p.ui.views

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.callatec.p2p.databinding.ActivityMatchBinding

/**
 * Football screen: hosts FragmentMatch (tournaments, games and the channels that show them).
 */
class MatchActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMatchBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMatchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // On a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(binding.matchContainer.id, FragmentMatch())
                .commit()
        }
    }
}
