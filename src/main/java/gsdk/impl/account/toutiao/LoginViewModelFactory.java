/*
 * A ViewModelProvider factory that builds a LoginViewModel around its one repository whatever
 * class is requested, so every model it creates shares that repository.
 */
package gsdk.impl.account.toutiao;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/** A LoginViewModel around the given repository. */
public class LoginViewModelFactory implements ViewModelProvider.Factory {

    private final LoginRepository repository;

    public LoginViewModelFactory(LoginRepository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new LoginViewModel(repository);
    }
}
