package com.fenletix.anchor_alarm

class ViewModelCImpl : AnchorAlarmApplication_HiltComponents.ViewModelC() {
    /**
     * Both maps are empty because this component declares no Hilt view models.
     */
    override fun getHiltViewModelAssistedMap() {}

    override fun getHiltViewModelMap() {}
}
