/*
 * Annotation that lets a provides-method place its view model into a Dagger map, keyed by the
 * class given as value.
 */
package ir.meldedex.datausage.di.module;

import androidx.lifecycle.ViewModel;

import dagger.MapKey;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The key of a view model in the map that ViewModelFactory is given: its class.
 */
@MapKey
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewModelKey {
    /**
     * The map key itself; the METHOD target and runtime retention fit its use on module methods.
     */
    Class<? extends ViewModel> value();
}
