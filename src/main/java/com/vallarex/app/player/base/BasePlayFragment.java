package com.vallarex.app.player.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the player fragment (written from its subclass PlayFragment; the class was missing).
 */
public abstract class BasePlayFragment extends Fragment {
}
