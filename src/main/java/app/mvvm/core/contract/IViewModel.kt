package app.mvvm.core.contract

/**
 * Marks the app's view models (see com.lib.mvvm.vm.BaseViewModel).
 */
interface IViewModel
